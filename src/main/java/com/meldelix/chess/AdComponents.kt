/*
 * Wires ad-related objects from injected components, building each property lazily on first read
 * and then reusing that one instance. Properties depend on each other: reading adSettings also
 * builds renderer, and reading metrics also builds tracker. createAdConfig reads every lazy
 * property, so after its first call all of them exist. The same mediation value, which may be
 * null, is passed to adSettings, tracker and each AdService.
 */
package com.meldelix.chess

/**
 * mediation is optional; a null is passed on unchanged to every object that takes it.
 */
class AdComponents(
    private val appId                    : String,
    private val appSignature             : String,
    private val androidComponent         : AndroidComponent,
    private val applicationComponent     : ApplicationComponent,
    private val executorComponent        : ExecutorComponent,
    private val adTypeTraits             : AdRequestFactory,
    private val renderComponent          : RenderComponent,
    private val mediation                : MediationComponent?
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still construct a single
     * AdSettingsImpl.
     */
    val adSettings : AdSettings by lazy {
        AdSettingsImpl(
            applicationComponent.n(),
            applicationComponent.m(),
            renderer,
            androidComponent.b(),
            adTypeTraits,
            mediation
        )
    }

    val input : Input by lazy { Input(renderComponent.b()) }

    val renderer : Renderer by lazy {
        Renderer(
            applicationComponent.i(),
            androidComponent.b()
        )
    }

    val session : Session by lazy {
        Session(
            executorComponent.a(),
            applicationComponent.b(),
            applicationComponent.f(),
            androidComponent.b()
        )
    }

    val placement : Placement by lazy {
        Placement(
            applicationComponent.d()
        )
    }

    /**
     * One tracker instance is shared by metrics and by every AdService that createAdConfig builds.
     */
    val tracker : Tracker by lazy {
        TrackerImpl(androidComponent.c(),
            appId,
            appSignature,
            applicationComponent.h(),
            applicationComponent.f(),
            applicationComponent.g(),
            androidComponent.a(),
            applicationComponent.m(),
            applicationComponent.j(),
            applicationComponent.l(),
            applicationComponent.a(),
            mediation)
    }

    /**
     * Reading metrics first forces tracker to be constructed before MetricsImpl.
     */
    val metrics : Metrics by lazy {
        MetricsImpl(adTypeTraits,
            applicationComponent.d(),
            tracker,
            applicationComponent.b())
    }

    val adRequest: AdRequest by lazy {
        AdRequest(adTypeTraits.adType, applicationComponent.n())
    }

    /**
     * Not cached: each call returns a new AdService, but the lazy members it receives are the same
     * instances every time. Two AdServices therefore share session, tracker, renderer, input,
     * placement, adSettings, metrics and adRequest.
     */
    fun createAdConfig() = AdService(androidComponent.c(),
                                     adTypeTraits,
                                     executorComponent.a(),
                                     applicationComponent.d(),
                                     applicationComponent.b(),
                                     applicationComponent.f(),
                                     tracker,
                                     applicationComponent.g(),
                                     androidComponent.a(),
                                     applicationComponent.m(),
                                     androidComponent.b(),
                                     renderComponent.a(),
                                     session,
                                     renderComponent.b(),
                                     placement,
                                     renderer,
                                     input,
                                     adSettings,
                                     metrics,
                                     mediation,
                                     adRequest)
}
