/*
 * Contract for sending a privacy version and URL to the server.
 */
package com.galterex.pro.privacy;

public interface PrivacyRequester {
    void reportPrivacyAgreement(String privacyVersion, String privacyUrl);
    void fetchPrivacyUpdate(String privacyVersion, String privacyUrl);
}
