/*
 * Fetches a vote and casts votes. Both are POSTs decoded into VoteSpecDto, and vote returns the
 * updated vote details.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.VoteSpecDto;
import th.ellazo.url.request.RequestBuilder;

public class VoteApi extends BaseApi {

    /**
     * 按投票id查找投票详情
     *
     * @param voteSpecId 投票id
     * @return 投票详情
     */
    public VoteSpecDto getVoteSpec(String voteSpecId) {
        return apiRequest().setPath("/Vote/get")
                    .addParam("voteSpecId", voteSpecId)
                    .post().execute(new VoteSpecType(this).getType());
    }

    /**
     * 投票
     *
     * <p>
     *     这个接口包含两个功能：
     *     1. 投票
     *     2. 获取最新的投票详情
     *
     * @param voteSpecId 投票id
     * @param selections 选项
     * @param votes 各选项的票数
     * @return 最新投票详情
     */
    public VoteSpecDto vote(String voteSpecId, String[] selections, Integer[] votes) {
        RequestBuilder builder = apiRequest().setPath("/Vote/vote");
        builder.addParam("voteSpecId", voteSpecId);
        // selections and votes are parallel arrays: each pair i adds a selections key and a votes
        // key, so ["a","b"] with [1,2] sends selections=a, votes=1, selections=b, votes=2. votes
        // must have at least as many elements as selections.
        for (int i = 0; i < selections.length; i++) {
            builder.addParam("selections", selections[i]);
            builder.addParam("votes", votes[i]);
        }
        return builder.post().execute(new VoteResultType(this).getType());
    }
}
