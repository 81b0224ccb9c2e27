package com.velbetia.android.utils

class CheckUtils {

    companion object {

        /**
         * A mainland mobile number: 11 digits, 1 then 3–9.
         */
        fun checkPhone(phone: String): Boolean {
            // matches needs the whole string to fit, so 13800138000 passes but 12345678901 fails.
            return Regex("1[3-9]\\d{9}").matches(phone)
        }
    }
}
