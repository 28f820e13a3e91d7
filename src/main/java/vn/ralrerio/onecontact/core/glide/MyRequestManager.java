/*
 * Narrows Glide's RequestManager so its builder factories return MyRequestBuilder and its stored
 * options are MyRequestOptions. Each public override forwards to a typed method that calls super
 * and casts the result. The override of as constructs a MyRequestBuilder directly, so the casts in
 * bitmapRequests, drawableRequests and loadModel succeed when the superclass obtains its builders
 * through as.
 */
package vn.ralrerio.onecontact.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class MyRequestManager extends RequestManager {

    public MyRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    public MyRequestBuilder<Bitmap> bitmapRequests() {
        return (MyRequestBuilder)super.asBitmap();
    }

    public MyRequestBuilder<Drawable> drawableRequests() {
        return (MyRequestBuilder)super.asDrawable();
    }

    public MyRequestBuilder<Drawable> loadModel(Object model) {
        return (MyRequestBuilder)super.load(model);
    }

    @Override
    public RequestBuilder asBitmap() {
        return this.bitmapRequests();
    }

    @Override
    public RequestBuilder asDrawable() {
        return this.drawableRequests();
    }

    @Override
    public RequestBuilder load(Object model) {
        return this.loadModel(model);
    }

    // Wraps foreign options so the manager always holds MyRequestOptions
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // withApplied copies the passed settings onto a new MyRequestOptions, so a plain
        // RequestOptions is never stored as given.
        super.setRequestOptions(toSet instanceof MyRequestOptions ? toSet : new MyRequestOptions().withApplied(toSet));
    }

    public <ResourceType> MyRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Each call returns a fresh builder tied to this manager and to its Glide instance and
        // context.
        return new MyRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return this.asType(resourceClass);
    }
}
