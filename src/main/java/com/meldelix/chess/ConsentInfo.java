/*
 * Gives access to consent values through injected reader, writer, string store, JSON formatter and
 * list provider. Derived getters turn the stored "gdpr" and "coppa" entries into flags and codes,
 * and buildSnapshot collects them all at once. Most methods return null or do nothing when their
 * collaborator is null. The list and JSON views stay null until setConsentType picks a type.
 */
package com.meldelix.chess;

import java.util.List;

import org.json.JSONObject;

public class ConsentInfo {
    public final ConsentWriter consentCallback;

    public final ConsentJsonFormatter consentJsonFormatter;

    public final ConsentListProvider consentListFetcher;

    public ConsentTypes.Type consentType;

    public final ConsentReader consentStore;

    public final ConsentStringStore stringStore;

    public ConsentInfo(ConsentWriter consentWriter, ConsentReader consentReader, ConsentStringStore consentStringStore, ConsentJsonFormatter jsonFormatter, ConsentListProvider listProvider) {
        this.consentCallback = consentWriter;
        this.consentStore = consentReader;
        this.stringStore = consentStringStore;
        this.consentJsonFormatter = jsonFormatter;
        this.consentListFetcher = listProvider;
    }

    public Consent getConsent(String key) {
        ConsentReader reader = this.consentStore;
        if (reader != null) {
            return reader.read(key);
        }
        return null;
    }

    public void setConsent(Consent consent) {
        ConsentWriter writer = this.consentCallback;
        if (writer != null) {
            writer.write(consent);
        }
    }

    /**
     * A stored true gives 1, false gives 0, no entry gives null; the entry must be a
     * BooleanConsent or the cast throws.
     */
    public Integer getCoppaConsent() {
        BooleanConsent coppaConsent = (BooleanConsent) getConsent("coppa");
        if (coppaConsent != null) {
            return coppaConsent.getConsent() ? 1 : 0;
        }
        return null;
    }

    public void setIabString(String str) {
        ConsentStringStore store = this.stringStore;
        if (store != null) {
            store.store(str);
        }
    }

    public String getGdprConsent() {
        Consent consent = this.consentStore.read("gdpr");
        if (consent == null) {
            // "-1" marks a missing gdpr entry; hasGdprConsent and getBehavioralValue both test
            // against this string.
            return "-1";
        }
        return (String) consent.getConsent();
    }

    public JSONObject getConsentJson() {
        List<Consent> consentList = getConsentList();
        ConsentJsonFormatter formatter = this.consentJsonFormatter;
        if (formatter == null || consentList == null) {
            return null;
        }
        return formatter.format(consentList);
    }

    public List<Consent> getConsentList() {
        ConsentListProvider provider;
        ConsentTypes.Type type;
        // Needs both a type and a provider; otherwise null, which also makes getConsentJson return
        // null.
        if (this.consentType == null || (provider = this.consentListFetcher) == null || (type = this.consentType) == null) {
            return null;
        }
        return provider.getConsents(type);
    }

    public ConsentSnapshot buildSnapshot() {
        // Passes, in order: behavioral flag, consent list, has-GDPR flag, COPPA code, JSON and the
        // raw GDPR string.
        return new ConsentSnapshot(Integer.valueOf(getBehavioralValue()), getConsentList(), Integer.valueOf(hasGdprConsent()), getCoppaConsent(), getConsentJson(), getGdprConsent());
    }

    public int getBehavioralValue() {
        // 1 only when the stored gdpr string equals the behavioral level's value; the "-1" default
        // gives 0.
        return getGdprConsent().equals(GdprConsent.Level.BEHAVIORAL.getValue()) ? 1 : 0;
    }

    public void setConsentType(ConsentTypes.Type type) {
        this.consentType = type;
    }

    public int hasGdprConsent() {
        // 1 for any stored gdpr value, 0 for the "-1" default.
        return !getGdprConsent().equals("-1") ? 1 : 0;
    }
}
