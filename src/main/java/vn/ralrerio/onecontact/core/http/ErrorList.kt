/*
 * Maps error codes returned by the server to Vietnamese messages shown to the user. A single
 * shared ErrorList is created on first access, and its table is filled once in the constructor.
 * Callers pass a code to getError and get back either its message or an empty string.
 */
package vn.ralrerio.onecontact.core.http

import java.util.HashMap

class ErrorList {
    /**
     * The field is typed as a read-only Map but is backed by a HashMap, which the init block fills
     * and nothing changes afterwards.
     */
    private val errorMaps:Map<String,String> = HashMap()
    init {
        (errorMaps as HashMap).set("error_country_code_required", "Mã nước là bắt buộc")
        // After the cast on the line above, Kotlin smart-casts the private val, so the remaining
        // set calls compile without repeating the cast.
        errorMaps.set("error_phone_required", "Số điện thoại là bắt buộc")
        errorMaps.set("error_resend_code_limited", "Quá số lần nhập code quy định")
        errorMaps.set("error_password_required", "Mật khẩu không hợp lệ")
        errorMaps.set("error_password_invalid", "Mật khẩu không hợp lệ")
        errorMaps.set("error_account_invalid", "Tài khoản hoặc mật khẩu không hợp lệ")
        errorMaps.set("error_qrcode_invalid", "Mã QR không hợp lệ")
        errorMaps.set("error_extension_is_required", "Lỗi thiếu số extension")
        errorMaps.set("error_phone_number_is_required", "Lỗi thiếu số điện thoại")
        errorMaps.set("error_info_not_found", "Lỗi không tìm thấy thông tin trên hệ thống.")
        errorMaps.set("error_extension_id_invalid", "Lỗi không nhập hoặc sai định dạng extension không phải số.")
        errorMaps.set("error_otp_code_invalid", "Lỗi không nhập hoặc nhập sai mã OTP")
        errorMaps.set("error_otp_code_expired", "Lỗi mã OTP đã quá thời gian 5 phút")
        // This key is already set above, and the later value replaces the earlier one in the map.
        errorMaps.set("error_info_not_found", "Lỗi không tìm thấy thông tin trên hệ thống")

        errorMaps.set("error_token_invalid","Lỗi sai thông tin token trong header")
        errorMaps.set("error_token_expired","Lỗi token bị quá hạn 30 ngày")
        errorMaps.set("error_token_empty","Lỗi không có thông tin token trong header")
        // This replaces the message stored earlier for error_extension_id_invalid, so lookups
        // return this text.
        errorMaps.set("error_extension_id_invalid","Lỗi không có hoặc extension id không phải định dạng số hoặc thông tin không khớp với token.")
        errorMaps.set("error_extension_not_found","Lỗi không tìm thấy extension tương ứng.")
    }

    companion object {
        private var sInstance: ErrorList? = null
        /**
         * The instance is created on the first read and the same object is returned on every later
         * read.
         */
        val instance:ErrorList get() {
            if (null == sInstance){
                sInstance = ErrorList()
            }
            return sInstance!!
        }
    }

    /**
     * An unknown code returns an empty string instead of null, so callers can test isEmpty to fall
     * back to their own message.
     */
    fun getError(code:String):String{
        return errorMaps.get(code) ?: ""
    }
}
