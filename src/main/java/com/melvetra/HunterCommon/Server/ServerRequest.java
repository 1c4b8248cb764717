/*
 * Describes one server request. An integer code or a string tag identifies the work, the caller
 * supplies requestId and type, and listener receives the request's stages. result holds input data
 * before execution and the outcome or thrown exception afterwards, as ServerRequestTabActivity
 * uses it. hasTag records which identifier was given; the tag constructors set code to
 * CODE_CANCELLED (-1).
 */
package com.melvetra.HunterCommon.Server;

public class ServerRequest {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_RETRY = 1;
	public static final int TYPE_FORCE = 2;
	public static final int CODE_CANCELLED = -1;

	public boolean isSilent = false;

	public final int type;
	public final int code;
	public final int requestId;
	/**
	 * Starts at CODE_CANCELLED (-1) until a result code is stored.
	 */
	public int resultCode = CODE_CANCELLED;

	public Object result;
	public final String tag;

	public final boolean hasTag;

	public final ServerRequestListener listener;

	public ServerRequest(int code, int requestId, int type, ServerRequestListener listener) {
		this.type = type;
		this.code = code;
		this.requestId = requestId;
		this.tag = null;
		this.listener = listener;
		this.hasTag = false;
	}

	public ServerRequest(int code, int requestId, ServerRequestListener listener) {
		this.type = TYPE_NORMAL;
		this.code = code;
		this.requestId = requestId;
		this.tag = null;
		this.listener = listener;
		this.hasTag = false;
	}

	/**
	 * Copies the identity and result. isSilent and resultCode are not copied, so the copy starts
	 * with false and -1.
	 */
	public ServerRequest(ServerRequest request) {
		this.type = request.type;
		this.code = request.code;
		this.requestId = request.requestId;
		this.result = request.result;
		this.tag = request.tag;
		this.hasTag = request.hasTag;
		this.listener = request.listener;
	}

	public ServerRequest(String tag, int requestId, int type, ServerRequestListener listener) {
		this.type = type;
		this.code = CODE_CANCELLED;
		this.requestId = requestId;
		this.tag = tag;
		this.listener = listener;
		this.hasTag = true;
	}

	public ServerRequest(String tag, int requestId, ServerRequestListener listener) {
		this.type = TYPE_NORMAL;
		this.code = CODE_CANCELLED;
		this.tag = tag;
		this.requestId = requestId;
		this.listener = listener;
		this.hasTag = true;
	}

}
