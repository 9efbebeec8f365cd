/*
 * Carries a code and a message through an Intent as a Parcelable. writeToParcel writes code and
 * then msg, and CREATOR reads them back in that same order, so the two must stay matched.
 */
package com.michatapp.michat_authorization.bean

import android.os.Parcel
import android.os.Parcelable

class AuthResult(@JvmField val code: Int, @JvmField val msg: String?) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(code)
		dest.writeString(msg)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AuthResult> {
			override fun createFromParcel(source: Parcel) = AuthResult(source.readInt(), source.readString())

			override fun newArray(size: Int) = arrayOfNulls<AuthResult>(size)
		}
	}
}
