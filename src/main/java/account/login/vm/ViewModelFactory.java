/*
 * Builds the account screens' view models when ViewModelProvider calls create with the requested
 * class. Each view model is paired with a fresh model that receives the stored Context, and all of
 * them share the one coroutine scope given to this factory.
 */
package account.login.vm;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.model.BindEmailAccountModel;
import app.account.model.BindEntryModel;
import app.account.model.EmailLoginModel;
import app.account.model.LoginEntryModel;
import app.account.model.ResetPasswordModel;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;
    public final CoroutineScope scope;

    public ViewModelFactory(Context context, CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        this.context = context;
        this.scope = coroutineScope;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        Object t;
        // isAssignableFrom is true when cls is the listed class or a supertype of it, so a request
        // for a shared supertype gets the first match in this order, which makes branch order
        // matter.
        if (cls.isAssignableFrom(LoginEntryViewModel.class)) {
            t = new LoginEntryViewModel(new LoginEntryModel(context), scope);
        } else if (cls.isAssignableFrom(EmailLoginViewModel.class)) {
            t = new EmailLoginViewModel(new EmailLoginModel(context), scope);
        } else if (cls.isAssignableFrom(ResetPasswordViewModel.class)) {
            t = new ResetPasswordViewModel(new ResetPasswordModel(context), scope);
        } else if (cls.isAssignableFrom(BindEntryViewModel.class)) {
            t = new BindEntryViewModel(new BindEntryModel(context), scope);
        } else if (cls.isAssignableFrom(BindEmailAccountViewModel.class)) {
            t = new BindEmailAccountViewModel(new BindEmailAccountModel(context), scope);
        } else {
            // Any class not matched above fails here instead of returning null.
            throw new IllegalArgumentException("Unknown ViewModel Class");
        }
        // The unchecked cast holds because a branch only runs when cls accepts the instance it
        // builds.
        return (T) t;
    }
}
