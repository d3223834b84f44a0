/*
 * Builds confirm/cancel dialogs on the activity held in GameContext.CONTEXT through one shared
 * instance. Each DialogEnum carries a default message, and the type passed to show decides what
 * the confirm button does.
 */
package shell.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import shell.gamelib.GameContext;

/**
 * Shows the shell's tip dialogs on the game's activity.
 */
public class DialogTipsManager {
    private static final DialogTipsManager INSTANCE = new DialogTipsManager();

    public enum DialogEnum {
        /**
         * show takes its message separately, so callers pass getMessage() to use this text.
         */
        EXIT_GAME("确定要退出游戏吗？");

        private final String message;

        DialogEnum(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static DialogTipsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Confirming EXIT_GAME ends the activity; cancelling only closes the dialog.
     */
    public void show(final DialogEnum type, String message) {
        // Read at show time, so GameContext.CONTEXT must already hold a running activity; the
        // confirm handler finishes this same captured activity.
        final Activity activity = GameContext.CONTEXT;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than EXIT_GAME just closes the dialog on confirm.
                        if (type == DialogEnum.EXIT_GAME) {
                            activity.finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
