package vn.ralrerio.onecontact.core.glide;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * Follows the same forwarding pattern as MyRequestOptions: the typed methods call super and cast,
 * and the overrides forward to the typed methods.
 */
public class MyRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * The constructor is package-private, so builders are created inside this package, as
     * MyRequestManager.asType does.
     */
    MyRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public MyRequestBuilder<TranscodeType> applyRequestOptions(com.bumptech.glide.f.e_2 requestOptions) {
        return (MyRequestBuilder)super.a(requestOptions);
    }

    public MyRequestBuilder<TranscodeType> loadModel(Object model) {
        return (MyRequestBuilder)super.a(model);
    }

    /**
     * This must call super.b(). Calling b() would loop through the override below.
     */
    public MyRequestBuilder<TranscodeType> cloneBuilder() {
        return (MyRequestBuilder)super.b();
    }

    @Override
    public k a(com.bumptech.glide.f.e_2 requestOptions) {
        return this.applyRequestOptions(requestOptions);
    }

    @Override
    public k a(Object model) {
        return this.loadModel(model);
    }

    @Override
    public k b() {
        return this.cloneBuilder();
    }

    public Object clone() {
        return this.cloneBuilder();
    }
}
