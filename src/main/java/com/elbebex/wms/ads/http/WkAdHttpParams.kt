/*
 * Builds serialized protobuf ad request bodies from device and app details that are captured once,
 * when the shared instance is first created. The lazy instance runs the constructor, whose init
 * reads the context from AdSdk and fills the private fields. getParams and getDcParams then copy
 * those fields into an AdxRspProto.AdRequest builder, add per-call arguments and a millisecond
 * timestamp, and return the bytes. getDcParams sends a smaller set of device fields plus source,
 * third-party id, error code and esi. encryotRSAToString separately RSA-encrypts a user id and
 * token pair with the embedded public key.
 */
package com.elbebex.wms.ads.http

import android.content.Context
import android.util.Base64
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.logE
import com.jaltabex.ssp.openrtb.AdxRspProto
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * The private constructor means callers reach this class only through the companion's instance.
 */
class WkAdHttpParams private constructor(){

    /**
     * Strings start empty, appVersion starts at "0" and density at 0, and they keep these values
     * if no context was available at construction; init runs only from the constructor, so the
     * fields are never refreshed afterwards.
     */
    private var mIMEI = ""
    private var mMAC = ""
    private var carrier = ""
    private var make = ""
    private var model = ""
    private var os = ""
    private var osVersion = ""
    private var hardwareVersion = ""
    private var width = ""
    private var height = ""
    private var density = 0
    private var locale = ""
    private var androidId = ""
    private var networkType = ""
    private var appVersion = "0"
    private var sdkVersion = ""
    private var packageName = ""

    init {
        init()
    }
    
    private fun init() {
        // With no context yet, init returns early and every field keeps its default for the life
        // of the lazy instance.
        val context: Context = AdSdk.getInstance().context ?: return
        mIMEI = BLPlatform.getPhoneIMEI(context)
        mMAC = BLPlatform.getDeviceMAC(context)
        carrier = BLPlatform.getCarrierCode(context)
        make = BLPlatform.deviceManufacturer.toLowerCase()
        model = BLPlatform.deviceModel.toLowerCase()
        os = BLPlatform.os
        osVersion = BLPlatform.osVersion
        hardwareVersion = BLPlatform.firmwareVersion
        val resolution = BLPlatform.getResolution(context)
        // resolution is "<width>x<height>"; trailing empty parts are dropped
        val split = resolution.split(Regex("x")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For a resolution of "1080x2340", width becomes "1080" and height "2340".
        width = split[0]
        height = split[1]
        density = BLPlatform.getDensity(context)
        locale = BLPlatform.lang
        androidId = BLPlatform.getAndroidID(context)
        networkType = BLPlatform.getNetworkType(context)
        appVersion = BLPlatform.getAppVersionCode(context).toString()
        sdkVersion = BLPlatform.getSdkVersion(context)
        packageName = context.packageName
    }

    /**
     * reqId falls back to BLPlatform.getReqId() when null or empty, and a null adUnitId is sent as
     * an empty slot id.
     */
    fun getParams(adUnitId: String?, funId: String?, reqId: String?, pageUrl:String?): ByteArray {
        val request = AdxRspProto.AdRequest.newBuilder()
        if(!reqId.isNullOrEmpty())
            request.reqid = reqId
        else
            request.reqid = BLPlatform.getReqId()
        request.addAdslotid(adUnitId ?: "")
        request.devicetype = AdxRspProto.AdRequest.DeviceType.MOBILE
        request.carrier = carrier
        request.make = make
        request.model = model
        request.os = os
        request.osv = osVersion
        request.hwv = hardwareVersion
        // Empty dimensions, such as after an early return from init, are sent as "0" rather than
        // as an empty string.
        request.h = if (height.isNotEmpty()) height else "0"
        request.w = if (width.isNotEmpty()) width else "0"
        request.pxratio = density.toString()
        request.language = locale
        // The one- or two-letter network code maps to a connection type, so "4g" gives
        // CELLULAR_NET_4G; any other value, including an empty one, maps to UNKNOWN.
        when (networkType) {
            "w" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.WIFI
            "5g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_5G
            "4g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_4G
            "3g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_3G
            "2g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_2G
            else -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.UNKNOWN
        }
        request.ifa = androidId.ifEmpty { "" }
        request.did = mIMEI.ifEmpty { "" }
        request.mac = mMAC.ifEmpty { "" }
        request.androidadid = AdSdk.getInstance().getGoogleAdId()
        // These three fields are fixed for every request: dpl "true", count "1" and an empty dhid.
        request.dpl = "true"
        request.count = "1"
        request.dhid = ""
        request.appversion = appVersion
        request.sdkver = sdkVersion
        request.bundleId = packageName
        // funId and page are set only when non-empty, so otherwise they keep the builder's
        // defaults.
        if(!funId.isNullOrEmpty()) {
            request.funId = funId
        }
        if(!pageUrl.isNullOrEmpty()) {
            request.page = pageUrl
        }
        val timestamp = System.currentTimeMillis().toString()
        if(timestamp.isNotEmpty())
            request.ts = timestamp
        val params = request.build()
        // With debug on, the full request text is logged under DC_TAG before serialization.
        if(AdSdk.getInstance().isDebugOn) {
            logE(params.toString(), DC_TAG)
        }
        return params.toByteArray()
    }

    /**
     * Unlike getParams, this has no reqId fallback, so a null or empty reqId leaves reqid unset,
     * and funId is assigned without an emptiness check.
     */
    fun getDcParams(adUnitId: String?, funId: String?, source: String?, thirdId: String?, errorCode: String?, esi: String?, reqId: String?): ByteArray {
        val request = AdxRspProto.AdRequest.newBuilder()


        request.devicetype = AdxRspProto.AdRequest.DeviceType.MOBILE
        when (networkType) {
            "w" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.WIFI
            "5g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_5G
            "4g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_4G
            "3g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_3G
            "2g" -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.CELLULAR_NET_2G
            else -> request.connectiontype = AdxRspProto.AdRequest.ConnectionType.UNKNOWN
        }
        request.ifa = androidId.ifEmpty { "" }

        request.carrier = carrier

        request.androidadid = AdSdk.getInstance().getGoogleAdId()

        request.appversion = appVersion
        request.sdkver = sdkVersion

        request.addAdslotid(adUnitId ?: "")
        if(!reqId.isNullOrEmpty())
            request.reqid = reqId
        request.funId = funId
        if(!source.isNullOrEmpty())
            request.source = source
        if(!thirdId.isNullOrEmpty())
            request.thirdadId = thirdId
        if(!errorCode.isNullOrEmpty())
            request.errorCode = errorCode
        if(!esi.isNullOrEmpty())
            request.esi = esi
        val timestamp = System.currentTimeMillis().toString()
        if(timestamp.isNotEmpty())
            request.ts = timestamp
        val params = request.build()
        if(AdSdk.getInstance().isDebugOn) {
            logE(params.toString(), DC_TAG)
        }
        return params.toByteArray()
    }


    fun encryotRSAToString(user_id:String?, token:String?): String {
        // String templates render null arguments as the text "null", so user_id 42 with token abc
        // gives "user_id=42&token=abc".
        val plainText = "user_id=$user_id&token=$token"
        return try {
            // The key is decoded and parsed from PUBLIC_KEY as an X.509-encoded public key on
            // every call.
            val publicKeyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            // BC is passed as the provider name for KeyFactory.
            val key: PublicKey = KeyFactory.getInstance(RSA, BC).generatePublic(keySpec)
            val cipher = Cipher.getInstance(ECB_PKCS1_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            Base64.encodeToString(cipher.doFinal(plainText.toByteArray()),Base64.NO_WRAP)
        } catch (e:Exception) {
            logE(e.message.toString())
            ""
        }
    }

    companion object {
        const val DC_TAG = "DcAD"

        const val RSA = "RSA"
        const val BC = "BC"
        /**
         * This concatenation yields the transformation "RSA/ECB/PKCS1Padding".
         */
        const val ECB_PKCS1_PADDING = RSA + "/ECB/PKCS1Padding"

        const val PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx9J2R9a5IAo4lakPyHcu\n" +
            "jBa+cOxhsnmlQGh3jUJV2kwWYt2Xe+lwrGfq3V0l8VO7yrHLevJhsvazM7Mv74YX\n" +
            "2DxgKUHcK973qAZBc4kNL/6f73NCTWmBu/V6vGFiT0O/TjoPKiLVuwQNEvxvmDTf\n" +
            "s3cd22uqbnMyKywST1FSwFGIOnxg3+EiQLKPGm3vXl6Xn/qJDBCDIp4tckRQA8nd\n" +
            "7itbkZ5tardHYiAMkYky3dlWMvnMX808gAut/kJtostBETGITPQc3qkIqpM8jC2l\n" +
            "Y8z6HNrBwuUNJoP0SN/sdIrhnzIW1GcksPRjSvIaZdp+Ujg2U5LkMEdINU1Q1Zbu\n" +
            "cwIDAQAB"

        /**
         * Kotlin's lazy is synchronized by default, so the constructor, and with it init, runs
         * once, on first access.
         */
        val instance: WkAdHttpParams by lazy { WkAdHttpParams() }
    }
}
