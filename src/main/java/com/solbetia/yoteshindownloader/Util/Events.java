package com.solbetia.yoteshindownloader.Util;

/**
 * Payload classes posted on GlobalBus. Subscribers are picked by the event's class, so renaming or
 * moving one detaches its subscribers.
 */
public class Events {

    // A comment added on another screen, for the detail screen that shows the same title.
    public static class Comment {

        private String user_id, user_name, user_image, comment_text, comment_date;

        public Comment(String user_id, String user_name, String user_image, String comment_text, String comment_date) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_image = user_image;
            this.comment_text = comment_text;
            this.comment_date = comment_date;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getComment_text() {
            return comment_text;
        }

        public String getComment_date() {
            return comment_date;
        }
    }

    // Tells the screens that list favourites that the favourites have changed.
    public static class Favourite {

        /**
         * message has no getter. For subscribers, only the arrival of the event carries meaning.
         */
        private String message;

        public Favourite(String message) {
            this.message = message;
        }
    }
}
