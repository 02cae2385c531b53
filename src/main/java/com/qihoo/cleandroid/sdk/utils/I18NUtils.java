/*
 * Turns the device's default locale into one of the SDK's language codes and passes it to the
 * clear module through setOption, together with a fallback language and an optional cloud-query
 * server id. initSDKLangAndServerByLocale picks the language and the server together.
 * initSDKLangByLocale sets only the language. Both end in setDBLang. isLangChinese and
 * isLangEnglish read the active language back from SdkConfig, and adapterLangName normalises the
 * case of the two base codes.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import clear.sdk.SdkConfig;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;

import java.util.Locale;

public class I18NUtils {

    private static final String TAG = I18NUtils.class.getSimpleName();
    public static boolean sIsMultilang;
	
	public static final String LANG_CHINESE = "zh_CN";
	public static final String LANG_ENGLISH = "en_WW";
    
    /**
     * Server ids are sent as strings under the "use_i18i_cloud_query_server" option; in this file
     * only SERVER_CHINA and SERVER_GLOBAL are chosen from the locale.
     */
    public static final String SERVER_CHINA = "0";
    public static final String SERVER_GLOBAL = "1";
    public static final String SERVER_EUROPE = "2";
    public static final String SERVER_USA = "3";
	
    public static void initSDKLangAndServerByLocale(Context context) {
        
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        
        // Only an exact zh/CN locale gets Chinese with the China server. Any other locale takes
        // the else branch, even zh_TW, which yields lang "zh_TW", default "en_WW" and server "1".
        if ("zh".equals(language) && "CN".equals(country)) {
            setDBLang(context, LANG_CHINESE, LANG_CHINESE, SERVER_CHINA);
        } else {
        	setDBLang(context, getLocaleLanguage(), LANG_ENGLISH, SERVER_GLOBAL);
        }
    }
	
	public static void initSDKLangByLocale(Context context) {
			// With a null server id, setDBLang skips the server option, so whatever server was set
			// earlier stays in force.
			setDBLang(context, getLocaleLanguage(), LANG_ENGLISH, null); // 使用当前语言获得语言包
	}
    
    /**
     * If the module can't be obtained, the stack trace is printed and no option is set. The server
     * option is written only for a non-empty serverId. Once the module is available, the two
     * language options are always written together.
     */
    public static void setDBLang(Context context, String loadLang, String defaultLang, String serverId) {
        IClearModule clearModule;
        try {
            clearModule = ClearSDKUtils.getClearModulel(context);
        } catch (ClearSDKException e) {
            e.printStackTrace();
            return;
        }
			
		if(!TextUtils.isEmpty(serverId))
			clearModule.setOption("use_i18i_cloud_query_server", serverId);
			
        clearModule.setOption("lang_locale", loadLang);
        clearModule.setOption("lang_locale_default", defaultLang);
    }
    
    /**
     * 获得当前是否是中文语言环境
     */
    public static final boolean isLangChinese() {
        // The comparison ignores case, so "ZH_CN" also counts as Chinese; a null language gives
        // false.
        return LANG_CHINESE.equalsIgnoreCase(SdkConfig.getLanguage());
    }
    
    /**
     * 获得当前是否是英文语言环境
     */
    public static final boolean isLangEnglish() {
        String curLang = SdkConfig.getLanguage();
        // Three English variants count, in any case: en_WW, en_gb and en_us. Another variant, such
        // as en_au, gives false.
        return LANG_ENGLISH.equalsIgnoreCase(curLang) || "en_gb".equalsIgnoreCase(curLang) || "en_us".equalsIgnoreCase(curLang);
    }
    
    /**
     * 获取正确的语言名。
     * 忽略大小写，统一为zh_CN或en_WW。
     * @param name
     * @return
     */
    public static String adapterLangName(String name) {
        // Only the two base codes are normalised: "ZH_cn" becomes "zh_CN" and "EN_ww" becomes
        // "en_WW". "fr_fr" or null come back unchanged.
        if (name != null) {
            if (name.equalsIgnoreCase(LANG_CHINESE)) {
                name = LANG_CHINESE;
            } else if (name.equalsIgnoreCase(LANG_ENGLISH)) {
                name = LANG_ENGLISH;
            }
        }
        return name;
    }
	
	/**
     * 获取当前系统语言对应的语言名。
     * 不支持的语言返回en_WW。
     * @return
     */
	public static String getLocaleLanguage() {
        // Both locale parts are lower-cased before matching, and each result keeps the case its
        // branch writes. Most codes are therefore lower case, but some, such as zh_TW, fa_IR or
        // hi_IN, keep an upper-case part. Java's Locale can report the legacy codes "in" and "iw"
        // for Indonesian and Hebrew, which is why those spellings are tested; "in" and "id" both
        // give id_ID.
        Locale locale = Locale.getDefault(); 
		String language = locale.getLanguage().toLowerCase();
		String country = locale.getCountry().toLowerCase();
		// For Chinese the country decides the result: hk gives zh_hk, tw gives zh_TW, and any
		// other country, including an empty one, gives zh_CN.
		if("zh".equals(language)) {
			if("hk".equals(country))	// 香港
				language = "zh_hk";
			else if("tw".equals(country)) // 台湾
				language = "zh_TW";
			else
				language = "zh_CN";
		}
		else if("af".equals(language)) // 南非
			language = "af_za";
		else if("am".equals(language)) // 埃塞俄比亚
			language = "am_et";
		else if("ar".equals(language)) // 阿拉伯
			language = "ar_ww";
		else if("as".equals(language)) // 阿萨姆
			language = "as_in";
		else if("az".equals(language)) // 阿塞拜疆
			language = "az_az";
		else if("be".equals(language)) // 白俄罗斯
			language = "be_by";
		else if("bg".equals(language)) // 保加利亚
			language = "bg_bg";
		else if("bn".equals(language)) // 孟加拉国
			language = "bn_bd";
		else if("bo".equals(language))
			language = "bo_cn";
		else if("bs".equals(language)) // 波斯尼亚
			language = "bs_ba";
		else if("ca".equals(language)) // 西班牙
			language = "ca_es";
		else if("cs".equals(language)) // 捷克共和国
			language = "cs_cz";
		else if("da".equals(language)) //丹麦 
			language = "da_dk";
		else if("de".equals(language)) // 德国
			language = "de_de";
		else if("el".equals(language))
			language = "el_gr";
		else if("en".equals(language)) // 英语
			language = "en_WW";
		else if("es".equals(language)) {// 西班牙语
			// Five Spanish countries have their own code; any other, for example a locale es_CL,
			// falls back to es_es.
			if("ar".equals(country)) // 阿根廷
				language = "es_ar";
			else if("co".equals(country)) // 哥伦比亚
				language = "es_co";
			else if("es".equals(country))
				language = "es_es";
			else if("mx".equals(country)) // 墨西哥
				language = "es_mx";
			else if("us".equals(country)) // 美国
				language = "es_us";
			else
				language = "es_es";
		}
		else if("fa".equals(language)) // 波斯
			language = "fa_IR";
		else if("fi".equals(language)) // 芬兰
			language = "fi_FI";
		else if("fr".equals(language))
			language = "fr_fr";
		else if("ga".equals(language)) // 爱尔兰岛
			language = "ga_ie";
		else if("gl".equals(language)) // 西班牙
			language = "gl_es";
		else if("gu".equals(language))
			language = "gu_in";
		else if("hi".equals(language)) // 印度
			language = "hi_IN";
		else if("hr".equals(language)) // 克罗地亚
			language = "hr_hr";
		else if("hu".equals(language)) // 匈牙利
			language = "hu_HU";
		else if("id".equals(language) || "in".equals(language)) // 印尼
			language = "id_ID";
		else if("it".equals(language)) // 意大利
			language = "it_IT";
		else if("iw".equals(language)) // 以色列国
			language = "iw_il";
		else if("ja".equals(language)) // 日本
			language = "ja_jp";
		else if("jv".equals(language))
			language = "jv_latn";
		else if("ka".equals(language)) // 格鲁吉亚
			language = "ka_ge";
		else if("kk".equals(language))
			language = "kk_kz";
		else if("km".equals(language)) // 柬埔寨
			language = "km_kh";
		else if("kn".equals(language)) // 印度
			language = "kn_in";
		else if("ko".equals(language)) // 南朝鲜
			language = "ko_kr";
		else if("lb".equals(language)) // 卢森堡
			language = "lb_lu";
		else if("lo".equals(language)) // 老挝
			language = "lo_la";
		else if("lt".equals(language))
			language = "lt_it";
		else if("lv".equals(language)) // 拉脱维亚
			language = "lv_lv";
		else if("mai".equals(language)) // 印度
			language = "mai_in";
		else if("mi".equals(language)) // 新西兰
			language = "mi_nz";
		else if("mk".equals(language)) // 马其顿
			language = "mk_mk";
		else if("ml".equals(language))
			language = "ml_in";
		else if("mn".equals(language)) // 蒙古
			language = "mn_mn";
		else if("mr".equals(language)) // 印度
			language = "mr_in";
		else if("ms".equals(language)) // 马来群岛
			language = "ms_MY";
		else if("mt".equals(language)) // 马耳他共和国
			language = "mt_mt";
		else if("my".equals(language)) { // 缅甸
			// Only the country code zg selects my_zg; every other Burmese locale maps to my_mm.
			if("zg".equals(country))
				language = "my_zg";
			else
				language = "my_mm";
		}
		else if("ne".equals(language)) // 尼泊尔
			language = "ne_np";
		else if("nl".equals(language)) // 荷兰
			language = "nl_NL";
		else if("no".equals(language)) // 挪威
			language = "no_NO";
		else if("or".equals(language))
			language = "or_in";
		else if("pa".equals(language)) // 旁遮普
			language = "pa_in";
		else if("pl".equals(language)) // 波兰
			language = "pl_PL";
		else if("pt".equals(language)) { // 葡萄牙
			// Brazilian Portuguese gets pt_br; every other Portuguese locale, including one with
			// no country, gets pt_pt.
			if("br".equals(country)) // 巴西
				language = "pt_br";
			else
				language = "pt_pt";
		}
		else if("ro".equals(language)) // 罗马尼亚
			language = "ro_RO";
		else if("ru".equals(language)) // 俄罗斯
			language = "ru_ru";
		else if("si".equals(language)) // 斯里兰卡
			language = "si_lk";
		else if("sk".equals(language)) // 斯洛伐克
			language = "sk_sk";
		else if("sl".equals(language)) // 斯洛文尼亚
			language = "sl_si";
		else if("sr".equals(language)) // 塞尔维亚
			language = "sr_latn";
		else if("sv".equals(language)) // 瑞典
			language = "sv_se";
		else if("sw".equals(language)) // 肯尼亚
			language = "sw_ke";
		else if("ta".equals(language)) // 印度
			language = "ta_in";
		else if("te".equals(language)) // 印度
			language = "te_in";
		else if("th".equals(language)) // 泰国
			language = "th_TH";
		else if("tl".equals(language)) // 菲律宾
			language = "tl_ph";
		else if("tr".equals(language)) // 土耳其
			language = "tr_tr";
		else if("ug".equals(language)) // 中国
			language = "ug_cn";
		else if("uk".equals(language)) // 乌克兰
			language = "uk_ua";
		else if("ur".equals(language))
			language = "ur";
		else if("uz".equals(language)) // 中亚
			language = "uz_uz";
		else if("vi".equals(language)) // 越南
			language = "vi_VN";
		else // 默认en_WW
			language = "en_WW";
		
		// The result is never null: any unlisted or empty language code has reached the final else
		// and become en_WW.
		return language;
	}
    
}
