package com.nortetec.firstidol.model;

import java.util.ArrayList;

/**
 * The square's requests of the article API. Each static factory gives the nested request (or part)
 * of the same name; the fields are the JSON keys the server takes.
 */
public class SquareRequest extends BaseRequest {

    public static SquareFoundDetaiCommentAddRequest squareFoundDetaiCommentAddRequest() {
        return new SquareFoundDetaiCommentAddRequest();
    }

    public static ArticleComment articleComment() {
        return new ArticleComment();
    }

    public static SquareLiveChatSaveRequest squareLiveChatSaveRequest() {
        return new SquareLiveChatSaveRequest();
    }

    /** articlecomment/add: a comment on an article. */
    public static class SquareFoundDetaiCommentAddRequest extends SquareRequest {
        public ArticleComment articleComment;
    }

    public static class ArticleComment {
        public long ArticleId;
        public long ParentId;
        public String Content;
        public long CommentType;
        public String UserNickName;
        public String UserAvatar;
        public String CommentIco;
        public String CommentIcoHeight;
        public String CommentIcoWidth;
    }

    /** livechat/save: a chat line of a live article with its attachments. */
    public static class SquareLiveChatSaveRequest extends SquareRequest {
        public SquareModel.SquareLiveChatModel liveChat;
        public ArrayList<SquareModel.LiveAnnex> liveAnnexList;
    }
}
