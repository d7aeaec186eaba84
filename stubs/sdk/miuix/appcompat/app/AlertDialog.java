/*
 * Stand-in for miuix.appcompat.app.AlertDialog (not served): the androidx AlertDialog shows it. Its
 * Builder takes the named and the obfuscated calls that the code makes; a list of items is a
 * ListView in the dialog's content.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stub dialog built on the androidx AlertDialog: the Builder only records its settings, and
 * create() applies them to a new k, putting an item list it builds itself into the content, so
 * getListView gives that list rather than the androidx one.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    ListView listView;

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public ListView getListView() {
        return listView != null ? listView : super.getListView();
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private View customTitle;
        private CharSequence message;
        private View view;
        private int layoutRes;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private int checkedItem = -1;
        private DialogInterface.OnClickListener itemsListener;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return c(context.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return a(context.getText(textId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(items, -1, listener);
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemsListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        /** Message. */
        public Builder a(CharSequence message) {
            return setMessage(message);
        }

        /** Message. */
        public Builder c(int messageId) {
            return setMessage(messageId);
        }

        /** Title. */
        public Builder b(CharSequence title) {
            return setTitle(title);
        }

        /** Title. */
        public Builder d(int titleId) {
            return setTitle(titleId);
        }

        /** Positive button. */
        public Builder d(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        /** Negative button. */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        /** Positive button. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** Negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Cancelable. */
        public Builder a(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder a(DialogInterface.OnCancelListener listener) {
            return setOnCancelListener(listener);
        }

        public Builder a(DialogInterface.OnDismissListener listener) {
            return setOnDismissListener(listener);
        }

        public Builder a(DialogInterface.OnShowListener listener) {
            return setOnShowListener(listener);
        }

        /** Items. */
        public Builder a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setItems(items, listener);
        }

        /** Single-choice items from an array resource. */
        public Builder a(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        /** Custom title view. */
        public Builder a(View titleView) {
            customTitle = titleView;
            return this;
        }

        /** Content view. */
        public Builder b(View view) {
            return setView(view);
        }

        /** Content layout. */
        public Builder e(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public AlertDialog create() {
            // create() always builds a k, so the casts in k.b hold.
            final k dialog = new k(context, theme);
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            } else if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Only one content is used: items take precedence over a view, and a view over a
            // layout resource.
            if (items != null) {
                // A checkedItem of -1, which setItems passes, gives a plain list that dismisses on
                // click, and any index from 0 gives a radio list that stays open, as with the
                // androidx setItems and setSingleChoiceItems.
                final boolean singleChoice = checkedItem >= 0;
                ListView list = new ListView(dialog.getContext());
                list.setAdapter(new ArrayAdapter<>(dialog.getContext(), singleChoice
                        ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
                if (singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(checkedItem, true);
                }
                list.setOnItemClickListener((parent, itemView, position, id) -> {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    if (!singleChoice) {
                        dialog.dismiss();
                    }
                });
                dialog.listView = list;
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            } else if (layoutRes != 0) {
                dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(layoutRes, null));
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** Create. */
        public AlertDialog a() {
            return create();
        }

        /** Show. */
        public AlertDialog b() {
            return show();
        }
    }
}
