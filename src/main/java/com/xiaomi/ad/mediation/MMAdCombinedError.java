/*
 * Error that collects several errors and joins their codes and messages.
 */
package com.xiaomi.ad.mediation;

import java.util.ArrayList;
import java.util.List;

public class MMAdCombinedError extends MMAdError {

    public List<MMAdError> adErrors = new ArrayList<>();

    public MMAdCombinedError(int errorCode) {
        super(errorCode);
    }

    public void addError(MMAdError error) {
        adErrors.add(error);
        // Example: codes 3 then 5 give "3 | 5"; messages join the same way.
        externalErrorCode = (externalErrorCode == null) ? String.valueOf(error.externalErrorCode)
                : externalErrorCode + " | " + error.externalErrorCode;
        errorMessage = (errorMessage == null) ? error.errorMessage
                : errorMessage + " | " + error.errorMessage;
    }
}
