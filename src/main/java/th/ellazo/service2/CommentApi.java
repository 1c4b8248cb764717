/*
 * Wraps the Comment endpoints for posting comments, replies and likes, and for reading comments,
 * replies, hot comments and top comments. Writes are POSTs decoded into InfoDto<Void>. Paged reads
 * are GETs that take a direction and the number of the last item already shown, and are decoded
 * into PageDto. Each generic reply type comes from a dedicated TypeToken subclass, so execute
 * receives the full parameterized type.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.CommentReplyDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

public class CommentApi extends BaseApi {

    /**
     * 按主体id(commentTargetId)插入一条评论。
     *
     * @param targetType 评论目标类型
     * @param commentTargetId 被评论目标的ID
     * @param comment 评论内容
     * @return 评论结果
     */
    public InfoDto<Void> insertComment(DtoCommentTargetType targetType, String commentTargetId, String comment) {
        // targetType must be non-null because its name() is sent as commentTargetType; a null
        // throws before the request is posted.
        Type type = new CommentInsertType(this).getType();
        return apiRequest().setPath("/Comment/insert")
                .addParam("commentTargetType", targetType.name())
                .addParam("commentTargetId", commentTargetId)
                .addParam("comment", comment)
                .post().execute(type);
    }

    /**
     * 回复某一条评论。
     *
     * @param commentId 回复的评论id
     * @param content 回复的内容
     * @param quot 引用的内容
     * @return 评论结果
     */
    public InfoDto<Void> replyComment(String commentId, String content, String quot) {
        Type type = new CommentReplyType(this).getType();
        // quot carries the quoted text and is sent beside content under its own key.
        return apiRequest().setPath("/Comment/reply")
                .addParam("commentId", commentId)
                .addParam("content", content)
                .addParam("quot", quot)
                .post().execute(type);
    }

    /**
     * 根据目标对象分页查询评论列表。
     *
     * @param targetType 评论目标类型
     * @param commentTargetId 被评论目标的ID
     * @param direction 查询方向
     * @param lastNumber 上页最后一条评论的number
     * @return 评论列表
     */
    public PageDto<CommentDto> getComments(DtoCommentTargetType targetType,
                                         String commentTargetId,
                                         DtoQueryDirection direction,
                                         Long lastNumber) {
        Type type = new CommentPageType(this).getType();
        // Paging is cursor-based: lastNumber is the number of the last comment on the previous
        // page, and direction.name() is sent as queryDirectionType, so direction must be non-null.
        return apiRequest().setPath("/Comment/findAll")
                .addParam("commentTargetType", targetType.name())
                .addParam("commentTargetId", commentTargetId)
                .addParam("queryDirectionType", direction.name())
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }

    /**
     * 根据评论id分页查询回复列表。
     * @param commentId 评论id
     * @param direction 查询方向
     * @param lastNumber 上页最后一条回复的number
     * @return 回复列表
     */
    public PageDto<CommentReplyDto> getReplies(String commentId,
                                           DtoQueryDirection direction,
                                           Long lastNumber) {
        Type type = new CommentReplyPageType(this).getType();
        // Replies page the same way as comments, keyed by commentId instead of target type and id.
        return apiRequest().setPath("/Comment/findAllReplies")
                .addParam("commentId", commentId)
                .addParam("queryDirectionType", direction.name())
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }

    /**
     * 赞一下。
     *
     * @param commentId 评论的id
     * @return 点赞结果
     */
    public InfoDto<Void> likeComment(String commentId) {
        // A like is a POST carrying only the comment id; the reply is decoded as InfoDto<Void>
        // through CommentLikeType.
        return apiRequest().setPath("/Comment/like")
                .addParam("commentId", commentId)
                .post().execute(new CommentLikeType(this).getType());
    }

    /**
     * 获取当前评论主题的热点评论。
     *
     * @param commentTargetId 评论目标id
     * @return 热点评论列表
     */
    public List<CommentDto> getHotComments(String commentTargetId) {
        // Hot and top lists take only the target id, not its type, and are decoded as plain lists
        // with no paging.
        return apiRequest().setPath("/Comment/findHot")
                .addParam("commentTargetId", commentTargetId)
                .get().execute(new HotCommentListType(this).getType());
    }

    /**
     * 获取当前评论主题的置顶评论。
     *
     * @param commentTargetId 评论目标id
     * @return 置顶评论列表
     */
    public List<CommentDto> getTopComments(String commentTargetId) {
        // Same shape as getHotComments; TopCommentListType captures the same List<CommentDto>
        // type.
        return apiRequest().setPath("/Comment/findTop")
                .addParam("commentTargetId", commentTargetId)
                .get().execute(new TopCommentListType(this).getType());
    }
}
