/*
 * Narrows Glide's RequestOptions so chained setters return MyRequestOptions. Every override
 * forwards to a final typed method (cloneOptions or a with* method), and that method does the work
 * by calling the matching superclass method through super and casting the result. Because dispatch
 * is virtual, any call the superclass makes to clone() or to another overridden setter comes back
 * through this pairing and stays in this class. Setters not overridden here keep the superclass
 * return type. The casts succeed as long as the superclass returns this object or a clone of it.
 */
package vn.ralrerio.onecontact.core.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

final public class MyRequestOptions extends RequestOptions implements Cloneable {

    /**
     * This must call super.clone(), never this.clone(). The override of clone() below calls back here, so
     * calling it would recurse until StackOverflowError. The same holds for every with* method.
     */
    public final MyRequestOptions cloneOptions() {
        return (MyRequestOptions)super.clone();
    }

    public final MyRequestOptions withoutAnimation() {
        return (MyRequestOptions)super.dontAnimate();
    }

    public final MyRequestOptions withoutTransform() {
        return (MyRequestOptions)super.dontTransform();
    }

    /**
     * The optional variant is skipped for resource types with no registered transformation, where
     * withCenterCrop would throw instead.
     */
    public final MyRequestOptions withOptionalCenterCrop() {
        return (MyRequestOptions)super.optionalCenterCrop();
    }

    public final MyRequestOptions withCenterCrop() {
        return (MyRequestOptions)super.centerCrop();
    }

    public final MyRequestOptions withFitCenter() {
        return (MyRequestOptions)super.fitCenter();
    }

    public final MyRequestOptions withCenterInside() {
        return (MyRequestOptions)super.centerInside();
    }

    /**
     * Routed through cloneOptions so copies made inside the superclass also come back as
     * MyRequestOptions.
     */
    @Override
    public RequestOptions clone() {
        return this.cloneOptions();
    }

    @Override
    public RequestOptions dontAnimate() {
        return this.withoutAnimation();
    }

    @Override
    public RequestOptions dontTransform() {
        return this.withoutTransform();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return this.withOptionalCenterCrop();
    }

    /**
     * Glide scales the target size by this factor, which must lie between 0 and 1; 0.5 against a
     * 200 by 100 target loads at 100 by 50.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return this.withSizeMultiplier(sizeMultiplier);
    }

    /**
     * Sizes are in pixels and replace the size measured from the target.
     */
    @Override
    public RequestOptions override(int width, int height) {
        return this.withOverrideSize(width, height);
    }

    /**
     * Merges the settings present in the argument onto this object; values set there replace the
     * values set here.
     */
    @Override
    public RequestOptions apply(RequestOptions requestOptions) {
        return this.withApplied(requestOptions);
    }

    @Override
    public RequestOptions centerCrop() {
        return this.withCenterCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return this.withFitCenter();
    }

    @Override
    public RequestOptions centerInside() {
        return this.withCenterInside();
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return this.withPriority(priority);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return this.withDownsample(downsampleStrategy);
    }

    /**
     * The raw signature lets any Object through to withOption; the value must be of the option's
     * own type.
     */
    @Override
    public RequestOptions set(Option option, Object value) {
        return this.withOption(option, value);
    }

    /**
     * withTransform declares Transformation<Bitmap>, so a transformation passed here is expected
     * to act on bitmaps.
     */
    @Override
    public RequestOptions transform(Transformation transformation) {
        return this.withTransform(transformation);
    }

    @Override
    public RequestOptions placeholder(int placeholderId) {
        return this.withPlaceholder(placeholderId);
    }

    @Override
    public RequestOptions error(int errorId) {
        return this.withErrorId(errorId);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return this.withDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The key goes to signature, which folds it into cache keys, so a new key makes earlier cached
     * results miss.
     */
    @Override
    public RequestOptions signature(Key encodeOption) {
        return this.withEncodeOption(encodeOption);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return this.withResourceClass(resourceClass);
    }

    public final MyRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (MyRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Forwarded unchanged to RequestOptions.override; no range check happens here.
     */
    public final MyRequestOptions withOverrideSize(int width, int height) {
        return (MyRequestOptions)super.override(width, height);
    }

    /**
     * Used by MyRequestManager.setRequestOptions to wrap options of the plain type.
     */
    public final MyRequestOptions withApplied(RequestOptions requestOptions) {
        return (MyRequestOptions)super.apply(requestOptions);
    }

    public final MyRequestOptions withPriority(Priority priority) {
        return (MyRequestOptions)super.priority(priority);
    }

    public final MyRequestOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (MyRequestOptions)super.downsample(downsampleStrategy);
    }

    /**
     * The generic form keeps the option and value types tied; set calls it with raw types.
     */
    public final <T> MyRequestOptions withOption(Option<T> option, T value) {
        return (MyRequestOptions)super.set(option, value);
    }

    public final MyRequestOptions withTransform(Transformation<Bitmap> transformation) {
        return (MyRequestOptions)super.transform(transformation);
    }

    public final MyRequestOptions withPlaceholder(int placeholderId) {
        return (MyRequestOptions)super.placeholder(placeholderId);
    }

    public final MyRequestOptions withErrorId(int errorId) {
        return (MyRequestOptions)super.error(errorId);
    }

    public final MyRequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (MyRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    public final MyRequestOptions withEncodeOption(Key encodeOption) {
        return (MyRequestOptions)super.signature(encodeOption);
    }

    public final MyRequestOptions withResourceClass(Class<?> resourceClass) {
        return (MyRequestOptions)super.decode(resourceClass);
    }

    public final MyRequestOptions withUseAnimation(boolean useAnimation) {
        return (MyRequestOptions)super.useAnimationPool(useAnimation);
    }

    /**
     * The flag is passed to skipMemoryCache; true keeps the results of this request out of the
     * memory cache.
     */
    public final MyRequestOptions withFlag(boolean flag) {
        return (MyRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return this.withFlag(flag);
    }

    @Override
    public RequestOptions useAnimationPool(boolean useAnimation) {
        return this.withUseAnimation(useAnimation);
    }
}
