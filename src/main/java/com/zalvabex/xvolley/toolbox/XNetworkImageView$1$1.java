/*
 * Captures an outer object and an image response so that a later run() passes the response to the
 * outer object's onResponse with false as its second argument.
 */
package com.zalvabex.xvolley.toolbox;

class XNetworkImageView$1$1 implements Runnable {
    final XNetworkImageView$1 this$1;
    final XImageLoader.ImageContainer val$response;

    XNetworkImageView$1$1(XNetworkImageView$1 outer, XImageLoader.ImageContainer response) {
        this.this$1 = outer;
        this.val$response = response;
    }

    @Override
    public void run() {
        this.this$1.onResponse(this.val$response, false);
    }
}
