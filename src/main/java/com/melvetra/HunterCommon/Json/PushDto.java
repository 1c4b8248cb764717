/*
 * Holds a push message as a content string plus an optional nested view description with a title,
 * message type codes, a target id, a background flag, a ts string and a link, all read and written
 * through plain getters and setters with no checks.
 */
package com.melvetra.HunterCommon.Json;

public class PushDto {
	private String content;
	private CustomAppView customAppView;

	public CustomAppView getCustomAppView() {
		return customAppView;
	}

	public void setCustomAppView(CustomAppView customAppView) {
		this.customAppView = customAppView;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * A non-static inner class, so each instance must be created through an existing PushDto, as
	 * in push.new CustomAppView().
	 */
	public class CustomAppView {

		private String title;
		private String notifyMessageType;
		private String targetId;
		private String subMessageType;
		/**
		 * A primitive, so it reads false until set, while the String fields read null.
		 */
		private boolean bg;
		private String ts;
		private String link;
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNotifyMessageType() {
			return notifyMessageType;
		}

		public void setNotifyMessageType(String notifyMessageType) {
			this.notifyMessageType = notifyMessageType;
		}

		public String getTargetId() {
			return targetId;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		public String getSubMessageType() {
			return subMessageType;
		}

		public void setSubMessageType(String subMessageType) {
			this.subMessageType = subMessageType;
		}

		public boolean isBg() {
			return bg;
		}

		public void setBg(boolean bg) {
			this.bg = bg;
		}

		public String getTs() {
			return ts;
		}

		public void setTs(String ts) {
			this.ts = ts;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

	}
	
}
