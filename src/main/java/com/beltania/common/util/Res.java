/*
 * Looks up Android resource ids by name at run time through the context held by StaticHolder, so
 * code can refer to layouts, strings, view ids, drawables and a style without compiling against
 * the app's R class. Every constant below is resolved once, during class initialization, by
 * getResid, and a name the app package does not define yields 0. The getString, getBoolean and
 * getStringArray helpers call getResid with the matching Type. Most of their forms fall back to a
 * caller default or null when the id is 0. getStyleableIntArray instead reads the generated
 * R$styleable class by reflection.
 */
package com.beltania.common.util;

import com.beltania.common.app.StaticHolder;

/**
 * 动态获取 R
 *
 */
public class Res {

	/**
	 * Resolved while Res is being initialized, so StaticHolder must already return a context when
	 * any member of Res is first used; the same holds for every constant below. A value of 0 means
	 * the app has no style of this name.
	 */
	public static final int IGHelperActivityLogin = getResid("IGHelperActivityLogin", Type.style);

	//===============Layout
	public static final int ig_login_layout = getResid("ig_login_layout", Type.layout);
	public static final int fade_in_layout = getResid("fade_in_layout", Type.layout);


	//============ IGHelpActivity
	public static final int ig_sdk_text_msg_loading = getResid("ig_sdk_text_msg_loading", Type.string);
	public static final int ig_sdk_text_update = getResid("ig_sdk_text_update", Type.string);
	public static final int ig_sdk_text_update_message = getResid("ig_sdk_text_update_message", Type.string);
    public static final int ig_sdk_text_msg_err_3023 = getResid("ig_sdk_text_msg_err_3023", Type.string);
    public static final int ig_sdk_text_msg_invalid_email_password= getResid("ig_sdk_text_msg_invalid_email_password", Type.string);
    public static final int ig_sdk_text_msg_error_code = getResid("ig_sdk_text_msg_error_code", Type.string);
    public static final int ig_sdk_text_msg_email_invalid = getResid("ig_sdk_text_msg_email_invalid", Type.string);
    public static final int ig_sdk_text_msg_password_length = getResid("ig_sdk_text_msg_password_length", Type.string);
    public static final int ig_sdk_text_msg_password_not_match = getResid("ig_sdk_text_msg_password_not_match", Type.string);
    public static final int ig_sdk_text_msg_recovery_email_success = getResid("ig_sdk_text_msg_recovery_email_success", Type.string);
    public static final int ig_sdk_text_button_other = getResid("ig_sdk_text_button_other", Type.string);
    public static final int ig_sdk_text_button_other_selected = getResid("ig_sdk_text_button_other_selected", Type.string);
	/**
	 * The resource looked up is ig_sdk_text_msg_err_nointernet, so the constant's name and the
	 * string's name differ; any rename must keep the quoted name matching the string resource
	 * exactly.
	 */
	public static final int ig_sdk_text_msg_nointernet = getResid("ig_sdk_text_msg_err_nointernet", Type.string);



    public static final int ig_sdk_button_contact_alt = getResid("ig_sdk_button_contact_alt", Type.string);


	
	//===============Login Layout=================
	public static final int ig_sdk_button_contact_us = getResid("ig_sdk_button_contact_us", Type.id);
	public static final int ig_sdk_input_email = getResid("ig_sdk_input_email", Type.id);
	public static final int ig_sdk_input_password = getResid("ig_sdk_input_password", Type.id);
    public static final int ig_sdk_input_register_email = getResid("ig_sdk_input_register_email", Type.id);
    public static final int ig_sdk_register_password = getResid("ig_sdk_register_password", Type.id);
    public static final int ig_sdk_register_password_2 = getResid("ig_sdk_register_password_2", Type.id);
    public static final int ig_sdk_recover_email = getResid("ig_sdk_recover_email", Type.id);

	public static final int ig_sdk_email_register_form = getResid("ig_sdk_email_register_form", Type.id);
    public static final int ig_sdk_button_email_register = getResid("ig_sdk_button_email_register", Type.id);
    public static final int ig_sdk_email_form = getResid("ig_sdk_email_form", Type.id);
    public static final int ig_sdk_login_form = getResid("ig_sdk_login_form", Type.id);
    public static final int ig_sdk_recover_form = getResid("ig_sdk_recover_form", Type.id);

    public static final int ig_sdk_background_image = getResid("ig_sdk_background_image", Type.id);
    public static final int ig_sdk_background_image_2 = getResid("ig_sdk_background_image_2", Type.id);


    public static final int ig_sdk_button_email_forgot = getResid("ig_sdk_button_email_forgot", Type.id);
    public static final int ig_sdk_button_email_login = getResid("ig_sdk_button_email_login", Type.id);

    public static final int ig_sdk_recover_recover = getResid("ig_sdk_recover_recover", Type.id);
    public static final int ig_sdk_registar_register = getResid("ig_sdk_registar_register", Type.id);




    public static final int ig_sdk_button_email = getResid("ig_sdk_button_email", Type.id);
    public static final int ig_sdk_button_contact_email = getResid("ig_sdk_button_contact_email", Type.id);
    public static final int ig_sdk_button_email_tie = getResid("ig_sdk_button_email_tie", Type.id);
    public static final int ig_sdk_button_facebook = getResid("ig_sdk_button_facebook", Type.id);
    public static final int ig_sdk_button_messenger = getResid("ig_sdk_button_messenger", Type.id);
    public static final int ig_sdk_button_facebook_tie = getResid("ig_sdk_button_facebook_tie", Type.id);
    public static final int ig_sdk_button_playnow = getResid("ig_sdk_button_playnow", Type.id);
    public static final int ig_sdk_button_other = getResid("ig_sdk_button_other", Type.id);
    public static final int ig_sdk_button_help = getResid("ig_sdk_button_help", Type.id);
    public static final int ig_sdk_button_website = getResid("ig_sdk_button_website", Type.id);
    public static final int ig_sdk_login_form_other = getResid("ig_sdk_login_form_other", Type.id);
    public static final int ig_sdk_login_form_facebook = getResid("ig_sdk_login_form_facebook", Type.id);
    public static final int ig_sdk_form_contact_us = getResid("ig_sdk_form_contact_us", Type.id);

    public static final int ig_sdk_options_menu = getResid("ig_sdk_options_menu", Type.id);
    public static final int ig_sdk_button_cancel_layout = getResid("ig_sdk_button_cancel_layout", Type.id);
    public static final int ig_sdk_form_contact_us_ingame = getResid("ig_sdk_form_contact_us_ingame", Type.id);
    public static final int ig_sdk_button_fanPage_ingame = getResid("ig_sdk_button_fanPage_ingame", Type.id);
    public static final int ig_sdk_button_messenger_ingame = getResid("ig_sdk_button_messenger_ingame", Type.id);
    public static final int ig_sdk_button_contact_email_ingame = getResid("ig_sdk_button_contact_email_ingame", Type.id);
    /**
     * Unlike its neighbours in this group, this one is looked up as a drawable, not an id.
     */
    public static final int ig_sdk_res_close = getResid("ig_sdk_res_close", Type.drawable);






    //============= IGSMS
    public static final int ig_sms_digi = getResid("ig_sms_digi", Type.layout);
    public static final int ig_sms_maxis = getResid("ig_sms_maxis", Type.layout);

    public static final int ig_sms_processing_message = getResid("ig_sms_processing_message", Type.id);
    public static final int ig_sms_close = getResid("ig_sms_close", Type.id);
    public static final int ig_sms_processing_message_container = getResid("ig_sms_processing_message_container", Type.id);
    public static final int ig_sms_warning_message = getResid("ig_sms_warning_message", Type.id);
    public static final int ig_sms_button_container = getResid("ig_sms_button_container", Type.id);
    public static final int ig_sms_btn_no = getResid("ig_sms_btn_no", Type.id);
    public static final int ig_sms_btn_yes = getResid("ig_sms_btn_yes", Type.id);
    public static final int ig_sms_progress_image = getResid("ig_sms_progress_image", Type.id);
    public static final int ig_sms_charge_message = getResid("ig_sms_charge_message", Type.id);


    /**
     * Each frame resolves independently, so a frame missing from the package gives 0 for that
     * constant only.
     */
    public static final int ig_sms_progress_bar_1 = getResid("ig_sms_progress_bar_1", Type.drawable);
    public static final int ig_sms_progress_bar_2 = getResid("ig_sms_progress_bar_2", Type.drawable);
    public static final int ig_sms_progress_bar_3 = getResid("ig_sms_progress_bar_3", Type.drawable);
    public static final int ig_sms_progress_bar_4 = getResid("ig_sms_progress_bar_4", Type.drawable);
    public static final int ig_sms_progress_bar_5 = getResid("ig_sms_progress_bar_5", Type.drawable);
    public static final int ig_sms_progress_bar_6 = getResid("ig_sms_progress_bar_6", Type.drawable);

    //============DIGI
    public static final int ig_sdk_sms_confirm = getResid("ig_sdk_sms_confirm", Type.string);
    public static final int ig_sdk_sms_processing = getResid("ig_sdk_sms_processing", Type.string);
    public static final int ig_sdk_sms_sending = getResid("ig_sdk_sms_sending", Type.string);
    public static final int ig_sdk_sms_waiting = getResid("ig_sdk_sms_waiting", Type.string);

    //============= ============MAXIS

    public static final int ig_sms_maxis_progress_bar_1 = getResid("ig_sms_maxis_progress_bar_1", Type.drawable);
    public static final int ig_sms_maxis_progress_bar_2 = getResid("ig_sms_maxis_progress_bar_2", Type.drawable);
    public static final int ig_sms_maxis_progress_bar_3 = getResid("ig_sms_maxis_progress_bar_3", Type.drawable);
    public static final int ig_sms_maxis_progress_bar_4 = getResid("ig_sms_maxis_progress_bar_4", Type.drawable);
    public static final int ig_sms_maxis_progress_bar_5 = getResid("ig_sms_maxis_progress_bar_5", Type.drawable);
    public static final int ig_sms_maxis_progress_bar_6 = getResid("ig_sms_maxis_progress_bar_6", Type.drawable);

    public static final int ig_sdk_sms_maxis_confirm = getResid("ig_sdk_sms_maxis_confirm", Type.string);
    public static final int ig_sdk_sms_maxis_sending = getResid("ig_sdk_sms_maxis_sending", Type.string);
    public static final int ig_sdk_sms_maxis_waiting = getResid("ig_sdk_sms_maxis_waiting", Type.string);


    // Resources
    public static final int ig_ig_sdk_res_button_fanpage = getResid("ig_ig_sdk_res_button_fanpage", Type.drawable);
    public static final int ig_sdk_res_button_askgm_drawable = getResid("ig_sdk_res_button_askgm_drawable", Type.drawable);
    public static final int ig_sdk_res_button_emailus_drawable = getResid("ig_sdk_res_button_emailus_drawable", Type.drawable);

	/**
	 * Constant names are lower case because getResid passes type.toString(), which for an enum is
	 * the constant's name, straight to getIdentifier as the resource type. Renaming a constant
	 * changes the type string it looks up.
	 */
	public enum Type {
		
		string, id, drawable, layout, styleable, color, dimen, array, bool, style
	}

	/**
	 * Returns defaultValue when no bool named name exists, because getResid then gives 0;
	 * otherwise it reads the resource value and ignores the default.
	 */
	public static boolean getBoolean(String name, boolean defaultValue) {
		int res = getResid(name, Type.bool);
		return (res != 0 ? StaticHolder.getContext().getResources().getBoolean(res) : defaultValue);
	}
	/**
	 * Resolves name as a string resource and defers to getString(int, String), so an unknown name
	 * returns defaultValue.
	 */
	public static String getString(String name, String defaultValue) {
		int resid = getResid(name, Type.string);
		return getString(resid, defaultValue);
	}
	/**
	 * Returns null when resid is 0.
	 */
	public static String getString(int resid) {
		return getString(resid, null);
	}
	/**
	 * An id of 0 is treated as absent and yields defaultValue. A nonzero id that is not a string
	 * resource reaches Resources.getString, which throws Resources.NotFoundException instead of
	 * falling back.
	 */
	public static String getString(int resid, String defaultValue) {
		
		String str = resid != 0 ? StaticHolder.getContext().getResources().getString(resid) : null;
		if (str == null) {
			return defaultValue;
		} else {
			return str;
		}
	}
	/**
	 * Returns null for an unknown name.
	 */
	public static String getString(String name) {
		return getString(name, null);
	}
	
	/**
	 * Searches only the running app's own package, taken from the context, and returns 0 when that
	 * name and type pair is not defined there. Each call performs a fresh lookup; the constants
	 * above hold results computed once.
	 */
	public static int getResid(String name, Type type) {
		return StaticHolder.getContext().getResources().getIdentifier(name, type.toString(), StaticHolder.getContext().getPackageName());
	}
	
	
	/**
	 * Read from the app's R$styleable class, since styleables have no resource id; a missing name throws.
	 */
	public static int[] getStyleableIntArray(String name) {
		// The class name is built from the context's package name, so this works only when R is
		// generated in that same package. Every reflection error is wrapped in an unchecked
		// RuntimeException.
		try {
			return (int[]) Class.forName(StaticHolder.getContext().getPackageName() + ".R$styleable").getField(name).get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns defaultValue when no array named name exists.
	 */
	public static String[] getStringArray(String name, String[] defaultValue) {
		int res = getResid(name, Type.array);
		return (res != 0 ? StaticHolder.getContext().getResources().getStringArray(res) : defaultValue);
	}
	/**
	 * Has no fallback: an unknown name gives id 0, and Resources.getStringArray throws
	 * Resources.NotFoundException for it.
	 */
	public static String[] getStringArray(String name) {
		return StaticHolder.getContext().getResources().getStringArray(getResid(name, Type.array));
	}
}
