/*
 * Caches comment pages in a local SQLite table and serves them back as PageDto objects, falling
 * back to the remote comment service. loadComments reads up to ten cached rows. When the table is
 * empty, a timestamp is given, init is set, or no rows come back, it fetches a page through
 * fetchCommentsFromServer and stores it with saveComments. saveComments flattens each CommentDto
 * into a row, turning booleans into 1/0, numbers into strings and replies into Gson JSON, and
 * loadComments reverses that mapping. One writable handle opened in the constructor serves every
 * call until close().
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.Wh_topicListCache;
import th.ellazo.service2.CityConfig;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.CommentReplyDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

public class CommentCache {
	private CacheDbHelper dbHelper;
	private SQLiteDatabase database;

	private String pendingQuery = null;
	private String pendingKey = null;

	public CommentCache(Context context) {
		dbHelper = new CacheDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Converts every record first, then writes them all in one transaction. Rows are inserted only
	 * when init is true, so a call with init false opens and commits an empty transaction. An
	 * empty or null records list skips the database entirely.
	 */
	public void saveComments(PageDto<CommentDto> lists, boolean init) {
		List<CommentDto> commentsDto = lists.records;
		if (commentsDto != null && commentsDto.size() > 0) {
			List<Wh_topicListCache> comments = new ArrayList<Wh_topicListCache>();
			for (int i = 0; i < commentsDto.size(); i++) {
				CommentDto commentDto = commentsDto.get(i);
				Wh_topicListCache wh_topicListCache = new Wh_topicListCache();
				wh_topicListCache.set_id(commentDto.id);
				wh_topicListCache.setNickName(commentDto.nickName);
				wh_topicListCache.setAvatar(commentDto.avatar);
				wh_topicListCache.setComment(commentDto.comment);
				// createdDate and number are stored as decimal text, e.g. 42 becomes "42";
				// loadComments parses them back with Long.parseLong.
				wh_topicListCache.setCreatedDate(commentDto.createdDate + "");
				wh_topicListCache.setIsLiked(commentDto.isLiked ? 1 : 0);
				wh_topicListCache.setIsMe(commentDto.isMe ? 1 : 0);
				wh_topicListCache.setNumber(commentDto.number + "");
				wh_topicListCache.setPlace(commentDto.place);
				wh_topicListCache.setPlayerId(commentDto.playerId);
				wh_topicListCache.setRepliedCount(commentDto.repliedCount);
				Gson serviceserializer = new Gson();
				// The replies list is kept as one JSON column; loadComments rebuilds it through
				// CommentRepliesType.
				String replies = serviceserializer.toJson(commentDto.replies);
				wh_topicListCache.setReplies(replies);
				wh_topicListCache.setLikedCount(commentDto.likedCount);
				comments.add(wh_topicListCache);
			}
			database.beginTransaction();
			try {
				for (int i = 0; i < comments.size(); i++) {
					Wh_topicListCache wh_topicListCache = comments.get(i);
					if (init) {
						// VALUES is positional, so the thirteen arguments must follow the table's
						// column order.
						database.execSQL(
								"INSERT INTO " + CacheDbHelper.commentTable + " VALUES(?, ?, ?, ?," + "?, ?, ?, ?,"
										+ "?, ?, ?, ?," + "?)",
								new Object[] { wh_topicListCache.get_id(), wh_topicListCache.getNickName(),
										wh_topicListCache.getPlayerId(), wh_topicListCache.getComment(),
										wh_topicListCache.getAvatar(), wh_topicListCache.getPlace(),
										wh_topicListCache.getCreatedDate(), wh_topicListCache.getIsMe(),
										wh_topicListCache.getNumber(), wh_topicListCache.getLikedCount(),
										wh_topicListCache.getIsLiked(), wh_topicListCache.getRepliedCount(),
										wh_topicListCache.getReplies() });
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.d("MdcDBManager", "add error");
			} finally {
				pendingQuery = null;
				pendingKey = null;
				database.endTransaction();
			}
		}
	}

	/**
	 * Chooses between the cache and the server and returns whichever page it used; a null dir
	 * becomes Next.
	 */
	public PageDto<CommentDto> loadComments(Context context, DtoCommentTargetType targetType, String targetId,
			DtoQueryDirection dir, long Ts, boolean init) {
		if (dir == null) {
			dir = DtoQueryDirection.Next;
		}
		PageDto<CommentDto> commentTaskDto = new PageDto<CommentDto>();
		// Takes rows older than the createdDate of the first row the subquery yields, newest
		// first; LIMIT 0,10 means offset 0 and at most ten rows.
		String query = "SELECT * FROM " + CacheDbHelper.commentTable + " WHERE createdDate < "+"(select createdDate from "+CacheDbHelper.commentTable+" ) "+" order by createdDate desc LIMIT 0,10";
		Cursor cursor = database.rawQuery(query, null);
		// Empty cache: fetch a page, store it, and clear the first-topic-list flag.
		if (cursor == null || cursor.getCount() == 0) {
			commentTaskDto = fetchCommentsFromServer(targetType, targetId, dir, Ts);
			saveComments(commentTaskDto, true);
			AppPrefs.setFirstTopicList(context, false);
		} else {
			// A non-zero Ts or init asks for fresh data, so the server is queried even when cached
			// rows exist.
			if (Ts != 0 || init) {
				commentTaskDto = fetchCommentsFromServer(targetType, targetId, dir, Ts);
				saveComments(commentTaskDto, true);
				AppPrefs.setFirstTopicList(context, false);
			} else {
				List<CommentDto> dtos = new ArrayList<CommentDto>();
				while (cursor.moveToNext()) {
					CommentDto dto = new CommentDto();
					dto.id = cursor.getString(cursor.getColumnIndex("_id"));
					dto.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
					dto.comment = cursor.getString(cursor.getColumnIndex("comment"));
					dto.createdDate = Long.parseLong(cursor.getString(cursor.getColumnIndex("createdDate")));
					// isLiked and isMe come back from the 1/0 integers that saveComments wrote.
					dto.isLiked = cursor.getInt(cursor.getColumnIndex("isLiked")) == 1 ? true : false;
					dto.isMe = cursor.getInt(cursor.getColumnIndex("isMe")) == 1 ? true : false;
					dto.likedCount = cursor.getInt(cursor.getColumnIndex("likedCount"));
					dto.repliedCount = cursor.getInt(cursor.getColumnIndex("repliedCount"));
					dto.number = Long.parseLong(cursor.getString(cursor.getColumnIndex("number")));
					dto.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
					dto.place = cursor.getString(cursor.getColumnIndex("place"));
					dto.playerId = cursor.getString(cursor.getColumnIndex("playerId"));
					Gson serviceserializer = new Gson();
					List<CommentReplyDto> replies = (List<CommentReplyDto>) serviceserializer.fromJson(
							cursor.getString(cursor.getColumnIndex("replies")), new CommentRepliesType(this).getType());
					dto.replies = replies;
					dtos.add(dto);
				}
				cursor.close();
				if (dtos.size() > 0) {
					commentTaskDto.records = dtos;
				} else {
					// Reached only when the cursor yielded no rows; unlike the branches above,
					// this path leaves the AppPrefs flag unchanged.
					commentTaskDto = fetchCommentsFromServer(targetType, targetId, dir, Ts);
					saveComments(commentTaskDto, true);
				}
			}
		}
		return commentTaskDto;
	}

	public PageDto<CommentDto> fetchCommentsFromServer(DtoCommentTargetType targetType, String targetId,
			DtoQueryDirection dir, long ts) {
		PageDto<CommentDto> dto = new PageDto<CommentDto>();
		// Requests Topic comments in the Next direction for targetId from ts, using the service
		// object that CityConfig provides.
		dto = CityConfig.getComment().getComments(DtoCommentTargetType.Topic, targetId, DtoQueryDirection.Next, ts);
		return dto;
	}

	/**
	 * Closes the shared handle, so later calls on this instance cannot use the database.
	 */
	public void close() {
		database.close();
	}
}
