/*
 * Narrows Glide's RequestBuilder so apply, load and clone hand back a MyRequestBuilder. Each
 * override forwards to a typed twin that calls the superclass method through super and casts its
 * result, so chained calls keep this type.
 */
package vn.ralrerio.onecontact.core.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class MyRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: MyRequestManager.asType, in the same package, builds instances through it.
     */
    MyRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public MyRequestBuilder<TranscodeType> applyRequestOptions(RequestOptions requestOptions) {
        return (MyRequestBuilder)super.apply(requestOptions);
    }

    public MyRequestBuilder<TranscodeType> loadModel(Object model) {
        return (MyRequestBuilder)super.load(model);
    }

    /**
     * This must call super.clone(). Calling clone() would loop through the override below.
     */
    public MyRequestBuilder<TranscodeType> cloneBuilder() {
        return (MyRequestBuilder)super.clone();
    }

    /**
     * Virtual dispatch sends any call to apply here, even one the superclass makes on itself; the
     * typed twin then reaches the real work through super.
     */
    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return this.applyRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(Object model) {
        return this.loadModel(model);
    }

    @Override
    public RequestBuilder clone() {
        return this.cloneBuilder();
    }
}
