package com.welvalia.app;

import com.welvalia.app.datashare.ui.connection_screen.ConnectionActivityInjector;
import com.welvalia.app.datashare.ui.main_screen.MainActivityInjector;
import com.welvalia.app.datashare.ui.permission_screen.PermissionActivityInjector;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeInjector;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverInjector;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.LoaderReceiverInjector;
import com.welvalia.app.datashare.ui.send_files.SendFilesInjector;
import com.welvalia.app.datashare.ui.sender_activity.SenderInjector;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryInjector;
import com.welvalia.app.datashare.ui.splash.SplashInjector;
import com.welvalia.app.datashare.ui.user_consennt.UserConsentInjector;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

// Component type that combines the injectors of the data share screens.
public abstract class DataShareScreenBase implements
        ConnectionActivityInjector,
        MainActivityInjector,
        PermissionActivityInjector,
        ReceiverHomeInjector,
        ReceiverInjector,
        LoaderReceiverInjector,
        SendFilesInjector,
        SenderInjector,
        PhoneGalleryInjector,
        SplashInjector,
        UserConsentInjector,
        WaitingSenderInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        GeneratedComponent {

}
