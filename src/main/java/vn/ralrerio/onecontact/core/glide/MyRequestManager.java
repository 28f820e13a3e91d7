package vn.ralrerio.onecontact.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * Hands out MyRequestBuilder instances so callers get the typed builder methods.
 */
public class MyRequestManager extends l {

    public MyRequestManager(e_2 glide, h lifecycle, m requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * These casts hold only while the base returns MyRequestBuilder objects. Otherwise they throw
     * ClassCastException.
     */
    public MyRequestBuilder<Bitmap> bitmapRequests() {
        return (MyRequestBuilder)super.f();
    }

    public MyRequestBuilder<Drawable> drawableRequests() {
        return (MyRequestBuilder)super.g();
    }

    public MyRequestBuilder<Drawable> loadModel(Object model) {
        return (MyRequestBuilder)super.a(model);
    }

    @Override
    public k f() {
        return this.bitmapRequests();
    }

    @Override
    public k g() {
        return this.drawableRequests();
    }

    @Override
    public k a(Object model) {
        return this.loadModel(model);
    }

    // Wraps foreign options so the manager always holds MyRequestOptions
    @Override
    protected void a(com.bumptech.glide.f.e_2 toSet) {
        super.a(toSet instanceof MyRequestOptions ? toSet : new MyRequestOptions().withApplied(toSet));
    }

    /**
     * Passes this manager as the request manager of the new builder.
     */
    public <ResourceType> MyRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new MyRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public k a(Class resourceClass) {
        return this.asType(resourceClass);
    }
}
