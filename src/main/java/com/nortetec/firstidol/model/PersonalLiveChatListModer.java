package com.nortetec.firstidol.model;

/** A chat message of a live room: who sent it (type "00" is the room's host) and what it says. */
public class PersonalLiveChatListModer {
    private Sender sender;
    private Body body;

    public Sender getSender() {
        return sender;
    }

    public Body getBody() {
        return body;
    }

    public static class Sender {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    public static class Body {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
