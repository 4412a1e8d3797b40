/*
 * Stand-in for the Facebook share SDK's Sharer (facebook-share), which the registry serves only in
 * versions without game requests. Only the members the SDK calls.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
