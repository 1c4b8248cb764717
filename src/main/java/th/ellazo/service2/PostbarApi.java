/*
 * Wraps the postbar endpoints for replying, creating posts, listing replies and posts, and reading
 * one post's detail. Each method takes a Gson type from its own TypeToken subclass and builds a
 * request from postbarRequest with a path and parameters. It then sends the request as GET or POST
 * and parses the reply into that type. The two write methods add repeated parameters for the
 * optional notifyUserIDs and images arrays.
 */
package th.ellazo.service2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PostbarDto;
import th.ellazo.url.request.RequestBuilder;

public class PostbarApi extends BaseApi {
    /**
     * 回复消息
     */
    public InfoDto<PostbarDto> replyMessage(String userID, String nickname, String avatar, String content, String replyTo, int replyType, String[] notifyUserIDs, File[] images, String postID) {
        // The type is the full InfoDto<PostbarDto>, so parse can fill in the nested PostbarDto as
        // well as the wrapper.
        Type type = new PostbarInfoType(this).getType();
        RequestBuilder rb = postbarRequest().path("/replymessage")
                .param("userID", userID)
                .param("nickname", nickname)
                .param("avatar", avatar)
                .param("content", content)
                .param("replyTo", replyTo)
                .param("replyType", replyType)
                .param("postID", postID);
        // A null array adds nothing. Otherwise each element goes out under the same name in array
        // order, so {"u1","u2"} produces two notifyUserIDs values.
        if (notifyUserIDs != null) {
            for (int i = 0; i < notifyUserIDs.length; i++) {
                rb.param("notifyUserIDs", notifyUserIDs[i]);
            }
        }
        // Images follow the same rule: one images parameter per File, and none at all when the
        // array is null.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                rb.param("images", images[i]);
            }
        }
        // post is called last so that the repeated parameters added above are part of the request.
        return rb.post().parse(type);
    }

    /**
     * 创建帖子
     */
    public InfoDto<PostbarDto> postMessage(String sourceID, int sourceType, String userID, String nickname, String avatar, String title, String content, String[] notifyUserIDs, String sourceName, File[] images) {
        Type type = new PostbarInfoAltType(this).getType();
        // Here the user goes out under the key userId, while replyMessage sends userID. Each key
        // reaches the server exactly as written.
        RequestBuilder rb = postbarRequest().path("/postmessage")
                .param("sourceID", sourceID)
                .param("sourceType", sourceType)
                .param("userId", userID)
                .param("nickname", nickname)
                .param("avatar", avatar)
                .param("title", title)
                .param("content", content)
                .param("sourceName", sourceName);
        if (notifyUserIDs != null) {
            for (int i = 0; i < notifyUserIDs.length; i++) {
                rb.param("notifyUserIDs", notifyUserIDs[i]);
            }
        }
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                rb.param("images", images[i]);
            }
        }
        return rb.post().parse(type);
    }

    /**
     * 查看回复列表
     *
     * @param postID   帖子ID
     */
    public List<PostbarDto> listReplies(String postID, int order, String lastID) {
        Type type = new PostbarListType(this).getType();
        // postID, order and lastID are forwarded as GET parameters exactly as given, with no
        // checks.
        return postbarRequest().path("/replylist")
                .param("postID", postID)
                .param("order", order)
                .param("lastID", lastID)
                .get().parse(type);
    }

    /**
     * 获取帖子列表
     */
    public List<PostbarDto> listPosts(String sourceID, int sourceType, int order, String lastID) {
        Type type = new PostbarListAltType(this).getType();
        // Same request shape as listReplies, with sourceID and sourceType added in place of
        // postID.
        return postbarRequest().path("/postlist")
                .param("sourceID", sourceID)
                .param("sourceType", sourceType)
                .param("order", order)
                .param("lastID", lastID)
                .get().parse(type);
    }

    /**
     * 查看帖子详情
     */
    public InfoDto<PostbarDto> getPostDetail(String postID) {
        Type type = new PostbarDetailType(this).getType();
        // Only postID is sent. The reply is the post wrapped in InfoDto.
        return postbarRequest().path("/postdetail")
                .param("postID", postID)
                .get().parse(type);
    }
}
