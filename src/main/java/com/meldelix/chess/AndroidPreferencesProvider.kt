/*
 * Exposes a ConsentInfo as scope that is built lazily on first access. The builder reads the
 * component's preferences, wraps them in one PreferenceStore shared by four of the five stores,
 * and sets the default consent type before returning.
 */
package com.meldelix.chess

class AndroidPreferencesProvider(androidComponent: AndroidComponent) : Scoped {

    /**
     * Kotlin's lazy with an initializer is synchronized, so invoke runs once however many threads
     * read scope.
     */
    override val scope: ConsentInfo by lazy(PreferencesInitializer(androidComponent))

    private class PreferencesInitializer(private val androidComponent: AndroidComponent) : () -> ConsentInfo {

        override fun invoke(): ConsentInfo {

            val preferences = androidComponent.getPreferences()

            val store = PreferenceStore(preferences)

            val newConsent = ConsentInfo(
                BehavioralStore(store),
                GdprStore(store),
                CoppaStore(store),
                IabStore(),
                ConsentListStore(store)
            )

            newConsent.setConsentType(ConsentTypes.Default())

            return newConsent
        }
    }
}
