/*
 * Wraps the comment endpoints: posting a comment, reading pages of comments and deleting one by
 * id. Every call starts from the shared base request, adds its endpoint and parameters, and
 * decodes the reply through a Gson type token so the generic InfoDto or PageDto type is kept
 * despite erasure. The two lookups hit the same findAll endpoint and differ only in which paging
 * parameter they send.
 */
package th.ellazo.service;

import java.lang.reflect.Type;

import th.ellazo.service2.CommentInsertType;
import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;

public class CommentService extends ServiceBase {

    /**
     * 插入评论
     *
     * @param comment 评论
     * @return 插入操作结果
     */
    public InfoDto<Void> insertComment(String comment) {
        Type pageType = new CommentInsertType(this).getType();
        return buildRequest()
                .path("/Comment/insert")
                .param("comment", comment)
                .post()
                .parseAs(pageType);
    }

    /**
     * 根据起始页搜索评论
     *
     * @param start 起始页数码
     * @return 评论分页数据包
     */
    public PageDto<CommentDto> findCommentsByStart(Integer start) {
        Type pageType = new CommentStartPageType(this).getType();
        return buildRequest()
                .path("/Comment/findAll")
                .param("start", start)
                .get()
                .parseAs(pageType);
    }

    /**
     * 根据最后一条数据的序数搜索评论（翻页）
     *
     * @param lastNumber 最后一条数据的序数
     * @return 评论分页数据包
     */
    public PageDto<CommentDto> findCommentsByLastNumber(Long lastNumber) {
        // Sends lastNumber instead of start, so the server pages on from the last item already
        // seen rather than from a page number.
        Type pageType = new CommentLastPageType(this).getType();
        return buildRequest()
                .path("/Comment/findAll")
                .param("lastNumber", lastNumber)
                .get()
                .parseAs(pageType);
    }

    /**
     * 删除评论
     *
     * @param id 评论id
     * @return 删除操作结果
     */
    public InfoDto<Void> deleteComment(String id) {
        Type resultType = new CommentDeleteType(this).getType();
        return buildRequest()
                .path("/Comment/delete")
                .param("id", id)
                .get()
                .parseAs(resultType);
    }

}
