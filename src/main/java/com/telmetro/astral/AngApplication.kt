/*
 * Application subclass that, in onCreate, publishes itself as the static instance, initializes
 * MMKV, builds the shared container and view model, and registers an activity lifecycle callback.
 * Its appScope is cancelled in onTerminate. The companion holds lazily resolved values: the
 * notification manager, which reads instance on first access, and five lazy store handles built
 * from StoreType values.
 */
package com.telmetro.astral

import android.app.NotificationManager
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.SupervisorJob

class AngApplication : BaseApplication() {
    @JvmField
    val appScope = AnalyticsTracker.createScope(SupervisorJob(null) + DispatcherHolder.dispatcher)
    lateinit var appContainer: AppContainer

    /** The view model that every screen shares. */
    lateinit var appComponent: MainViewModel

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that the lazy notificationManager can read instance; touching it
        // before onCreate reaches this line would fail on the uninitialized lateinit.
        instance = this

        // mmkv静态初始化
        MMKV.initialize(this)

        appContainer = AppContainer(this)
        appComponent = MainViewModel(this)

        // 注册自定义回调
        registerActivityLifecycleCallbacks(NodeExpiryHandler())
    }

    /**
     * Called when the application is stopping.
     */
    override fun onTerminate() {
        super.onTerminate()

        // Cancels coroutines started in appScope; Android does not call onTerminate on production
        // devices, so this cancellation cannot be relied on there.
        AnalyticsTracker.cancelScope(appScope)
    }

    companion object {
        @JvmStatic
        lateinit var instance: AngApplication

        @JvmStatic
        var initialized = false

        /** The status notification's manager (NotificationController, NotificationCommandHandler). */
        @JvmField
        val notificationManager = lazy { instance.getSystemService(NotificationManager::class.java) }


        val kStoreFirst = lazy(StoreType.firstStore)
        val kStoreSecond = lazy(StoreType.secondStore)
        val kStoreThird = lazy(StoreType.thirdStore)
        val kStoreFourth = lazy(StoreType.fourthStore)
        val kStoreFifth = lazy(StoreType.fifthStore)
    }
}
