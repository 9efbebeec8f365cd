package com.elbebex.wms.ads.constant

/**
 * Type codes are only unique within one network. FACEBOOK_BANNER, GOOGLE_BANNER, MOPUB_BANNER and
 * rt_html are all "0", so a code means something only when read with its ad source. The numbering
 * also differs between networks: a medium rectangle is "2" for Facebook and Google but "1" for
 * mopub. Only Google has "9". The three-digit sales IDs, such as "611", never overlap the
 * single-digit network codes.
 */
object AdSpecificType {
    // facebook
    /**
     * FaceBook横幅广告
     * **/
    const val FACEBOOK_BANNER = "0"
    /**
     * FaceBook原生banner广告
     * **/
    const val FACEBOOK_NATIVE_BANNER = "1"
    /**
     * FaceBook矩形广告
     * **/
    const val FACEBOOK_MEDIUM_RECTANGLE = "2"
    /**
     * FaceBook原生广告
     * **/
    const val FACEBOOK_NATIVE = "3"
    /**
     * FaceBook插屏广告
     * **/
    const val FACEBOOK_INTERSTITIAL = "4"
    /**
     * FaceBook插屏视频广告
     * **/
    const val FACEBOOK_VIDEO = "5"
    /**
     * FaceBook开屏广告
     * **/
    const val FACEBOOK_SPLASH = "6"
    /**
     * FaceBook插屏原生广告样式
     * **/
    const val FACEBOOK_NATIVE_INTERSTITIAL = "7"

    /**
     * FaceBook 611样式
     */
    const val FACEBOOK_NATIVE_611 = "8"

    // google
    /**
     * Google横幅广告
     * **/
    const val GOOGLE_BANNER = "0"
    /**
     * Google原生banner广告
     * **/
    const val GOOGLE_SMART_BANNER = "1"
    /**
     * Google矩形广告
     * **/
    const val GOOGLE_MEDIUM_RECTANGLE = "2"
    /**
     * Google原生广告
     * **/
    const val GOOGLE_NATIVE = "3"
    /**
     * Google插屏广告
     * **/
    const val GOOGLE_INTERSTITIAL = "4"

    /**
     * Google 611 new 样式
     */
    const val GOOGLE_NATIVE_611 = "8"

    /**
     * Google插屏视频广告
     * **/
    const val GOOGLE_VIDEO = "5"
    /**
     * Google开屏广告
     * **/
    const val GOOGLE_SPLASH = "6"
    /**
     * Google插屏原生广告样式
     * **/
    const val GOOGLE_NATIVE_INTERSTITIAL = "7"

    /**
     * Google开屏广告 new
     * **/
    const val GOOGLE_SPLASH_NEW = "9"
    // mopub
    /**
     * mopub横幅广告
     * **/
    const val MOPUB_BANNER = "0"
    /**
     * mopub矩形广告
     * **/
    const val MOPUB_MEDIUM_RECTANGLE = "1"

    /**
     * rt_html视频广告
     * **/
    const val rt_html = "0"

    /***
     * 航旅 自渲染 Banner 销售ID : banner_ad_type_613
     */
    const val banner_ad_type_613 = "613"
    /***
     * 航旅 信息流 Banner 销售ID : native_ad_type_611
     */
    const val native_ad_type_611 = "611"
    /***
     * 航旅 开屏 销售ID : splash_ad_type_614
     */
    const val splash_ad_type_614 = "614"
    /***
     * 航旅 信息流 上下图 广告 销售ID : native_ad_type_607
     */
    const val native_ad_type_607 = "607"
    /***
     * 航旅 信息流 创意型广告 销售ID : native_ad_type_608
     */
    const val native_ad_type_608 = "608"
    /***
     * 航旅 信息流 大图 广告 销售ID : native_ad_type_609
     */
    const val native_ad_type_609 = "609"
    /***
     * 航旅 圆角加渲染 广告 销售ID : splash_ad_type_615
     */
    const val splash_ad_type_615 = "615"
    /***
     * 航旅 插屏 广告 销售ID : interstitial_ad_type_616
     */
    const val interstitial_ad_type_616 = "616"
    /***
     * 航旅 Banner 广告 销售ID : banner_ad_type_201
     */
    const val banner_ad_type_201 = "201"
    /***
     * 航旅 自渲染 插屏广告 销售ID : interstitial_ad_type_203
     */
    const val interstitial_ad_type_203 = "203"
    /***
     * 航旅 自渲染 开屏广告 销售ID : splash_ad_type_202
     */
    const val splash_ad_type_202 = "202"

}
