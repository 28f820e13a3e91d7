package vn.ralrerio.onecontact.core.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.f.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.d.a.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

/**
 * Typed wrapper. Each with* method calls the base method through super and casts the result, and
 * each base override forwards to the matching with* method, so chained calls keep the static type
 * MyRequestOptions.
 */
final public class MyRequestOptions extends e_2 implements Cloneable {

    /**
     * This must call super.a(), never this.a(). The override of a() below calls back here, so
     * calling it would recurse until StackOverflowError. The same holds for every with* method.
     */
    public final MyRequestOptions cloneOptions() {
        return (MyRequestOptions)super.a();
    }

    public final MyRequestOptions withoutAnimation() {
        return (MyRequestOptions)super.d();
    }

    public final MyRequestOptions withoutTransform() {
        return (MyRequestOptions)super.e();
    }

    public final MyRequestOptions withOptionalCenterCrop() {
        return (MyRequestOptions)super.f();
    }

    public final MyRequestOptions withCenterCrop() {
        return (MyRequestOptions)super.g();
    }

    public final MyRequestOptions withFitCenter() {
        return (MyRequestOptions)super.h();
    }

    public final MyRequestOptions withCenterInside() {
        return (MyRequestOptions)super.i();
    }

    /**
     * These overrides only forward, so a call made through the base type still lands in the typed
     * wrapper and returns MyRequestOptions.
     */
    @Override
    public e_2 a() {
        return this.cloneOptions();
    }

    @Override
    public e_2 d() {
        return this.withoutAnimation();
    }

    @Override
    public e_2 e() {
        return this.withoutTransform();
    }

    @Override
    public e_2 f() {
        return this.withOptionalCenterCrop();
    }

    @Override
    public e_2 a(float sizeMultiplier) {
        return this.withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public e_2 a(int width, int height) {
        return this.withOverrideSize(width, height);
    }

    @Override
    public e_2 a(e_2 requestOptions) {
        return this.withApplied(requestOptions);
    }

    @Override
    public e_2 g() {
        return this.withCenterCrop();
    }

    @Override
    public e_2 h() {
        return this.withFitCenter();
    }

    @Override
    public e_2 i() {
        return this.withCenterInside();
    }

    @Override
    public e_2 a(i priority) {
        return this.withPriority(priority);
    }

    @Override
    public e_2 a(j downsampleStrategy) {
        return this.withDownsample(downsampleStrategy);
    }

    @Override
    public e_2 a(h option, Object value) {
        return this.withOption(option, value);
    }

    @Override
    public e_2 a(l transformation) {
        return this.withTransform(transformation);
    }

    @Override
    public e_2 a(int placeholderId) {
        return this.withPlaceholder(placeholderId);
    }

    @Override
    public e_2 b(int errorId) {
        return this.withErrorId(errorId);
    }

    @Override
    public e_2 b(com.bumptech.glide.load.b.h diskCacheStrategy) {
        return this.withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public e_2 b(g encodeOption) {
        return this.withEncodeOption(encodeOption);
    }

    @Override
    public e_2 b(Class resourceClass) {
        return this.withResourceClass(resourceClass);
    }

    /**
     * Every cast in the with* methods throws ClassCastException if the base method returns an
     * object of another class.
     */
    public final MyRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (MyRequestOptions)super.a(sizeMultiplier);
    }

    public final MyRequestOptions withOverrideSize(int width, int height) {
        return (MyRequestOptions)super.a(width, height);
    }

    public final MyRequestOptions withApplied(e_2 requestOptions) {
        return (MyRequestOptions)super.a(requestOptions);
    }

    public final MyRequestOptions withPriority(i priority) {
        return (MyRequestOptions)super.a(priority);
    }

    public final MyRequestOptions withDownsample(j downsampleStrategy) {
        return (MyRequestOptions)super.a(downsampleStrategy);
    }

    /**
     * The type parameter ties the value's type to the option. The raw override a(h, Object) above
     * does not check that.
     */
    public final <T> MyRequestOptions withOption(h<T> option, T value) {
        return (MyRequestOptions)super.a(option, value);
    }

    /**
     * This wrapper accepts only Bitmap transformations.
     */
    public final MyRequestOptions withTransform(l<Bitmap> transformation) {
        return (MyRequestOptions)super.a(transformation);
    }

    public final MyRequestOptions withPlaceholder(int placeholderId) {
        return (MyRequestOptions)super.a(placeholderId);
    }

    public final MyRequestOptions withErrorId(int errorId) {
        return (MyRequestOptions)super.b(errorId);
    }

    public final MyRequestOptions withDiskCacheStrategy(com.bumptech.glide.load.b.h diskCacheStrategy) {
        return (MyRequestOptions)super.b(diskCacheStrategy);
    }

    public final MyRequestOptions withEncodeOption(g encodeOption) {
        return (MyRequestOptions)super.b(encodeOption);
    }

    public final MyRequestOptions withResourceClass(Class<?> resourceClass) {
        return (MyRequestOptions)super.b(resourceClass);
    }

    public final MyRequestOptions withUseAnimation(boolean useAnimation) {
        return (MyRequestOptions)super.a(useAnimation);
    }

    public final MyRequestOptions withFlag(boolean flag) {
        return (MyRequestOptions)super.b(flag);
    }

    @Override
    public e_2 b(boolean flag) {
        return this.withFlag(flag);
    }

    @Override
    public e_2 a(boolean useAnimation) {
        return this.withUseAnimation(useAnimation);
    }

    /**
     * Delegates so that clone() and cloneOptions() give the same result.
     */
    public Object clone() {
        return this.cloneOptions();
    }
}
