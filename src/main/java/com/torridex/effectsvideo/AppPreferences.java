/*
 * Reads and writes two values in the private "basic_preference" shared-preferences file: an
 * integer counter under "Enter_Count" and a boolean flag under "Prompt_Rate". Each static method
 * opens the file from the given Context.
 */
package com.torridex.effectsvideo;

import android.content.Context;

public class AppPreferences {

	public static int getEnterCount(Context context) {
        // Returns 0 when the counter has never been written.
        return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getInt("Enter_Count", 0);
	}

	public static void setEnterCount(Context context, int count) {
        // commit() writes on the calling thread, so the value is stored by the time this returns.
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit().putInt("Enter_Count", count).commit();
	}

	public static void setPromptRate(Context context, boolean prompt) {
        context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).edit().putBoolean("Prompt_Rate", prompt).commit();
	}

	public static boolean isPromptRate(Context context) {
		// Defaults to true, so the flag reads as on until false is stored, as
		// PromptDismissListener does.
		return context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE).getBoolean("Prompt_Rate", true);
	}

}
