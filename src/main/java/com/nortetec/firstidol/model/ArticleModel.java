/*
 * Plain holder for one article entry. Every field is a public String and there are no methods, so
 * counts, sizes and flags arrive as text that callers must parse.
 */
package com.nortetec.firstidol.model;

public class ArticleModel {

        public String ModelType;
        public String StarId;
        public String Ico;
        public String IcoWidth;
        public String IcoHeight;
        public String UserId;
        public String UserNickName;
        public String UserAvatar;
        public String VideoIco;
        public String Content;
        public String IsStarPublish;
        public String StarName;
        public String ChannelId;

}
