/*
 * Binder interface reporting cancel, completion, failure or success, switched on and off through
 * setEnabled.
 */
package app.service;

import android.os.IInterface;

public interface ResultListener extends IInterface {
   void onCancel();

   void onComplete();

   void onFailure();

   void onSuccess();

   void setEnabled(boolean enabled);
}
