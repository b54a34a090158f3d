/*
 * Gives fixed licence results: getLicenseStatus returns 0 and isValidSignature returns false,
 * whatever arguments they get.
 */
package com.renlano.LANmote;

import android.content.Context;

public final class LicenseStub
{
    public static int getLicenseStatus(Context context, int value)
    {
        return 0;
    }

    private static boolean isValidSignature(String signature, Context context)
    {
        return false;
    }
}
