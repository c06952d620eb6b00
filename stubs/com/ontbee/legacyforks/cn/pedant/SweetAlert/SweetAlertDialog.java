// Stand-in for the forked SweetAlertDialog (com.ontbee.legacyforks.cn.pedant.SweetAlert), which is
// not served here: the fork's class name handing everything on to the served original,
// cn.pedant.SweetAlert.SweetAlertDialog (cn.pedant.sweetalert:library:1.3).
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
