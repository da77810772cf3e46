/*
 * A bottom dialog that shows an optional title, message, confirm button and cancel button, filled
 * from fields that callers set through the setters. initView reads those fields once, hiding each
 * view whose text is null or empty and filling the rest. Cancel only dismisses, while confirm
 * dismisses and then calls the listener's onConfirm. View lookups go through a per-instance
 * id-to-view map that is filled on first use and cleared in onDestroyView, and instances come from
 * Companion.newInstance with an empty argument Bundle.
 */
package app.discount.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends BaseBottomDialog {
    
   /**
    * Only a Boolean true counts; a null or false cancelable both make the dialog not cancelable.
    */
   @Override
   public boolean isCancelable() {
      return Intrinsics.areEqual(this.cancelable, true);
   }
   
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
   
   public final void setCancelText(@Nullable String cancelText) {
      this.cancelText = cancelText;
   }
   
   public final void setShowTitleTip(boolean show) {
      this.showTitleTip = show;
   }
   
   /**
    * Unlike the other setters, a null title throws here instead of being stored; an empty string
    * is accepted and hides the title.
    */
   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      this.title = title;
   }
   
   public final void setMessage(@Nullable String message) {
      this.message = message;
   }
   
   public final void setConfirmText(@Nullable String confirmText) {
      this.confirmText = confirmText;
   }
   
   @Override
   public void initView(View view, @Nullable Bundle savedInstanceState) {
      ((TextView) _$_findCachedViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {

            dismiss();
         }
      });
      ((TextView) _$_findCachedViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {

            // The dialog closes first, so it closes even when no listener is set; the listener is
            // fetched again and asserted non-null before onConfirm runs.
            dismiss();
            if (getListener() != null) {
               TbAuthorDialogListener.AuthCallback listener = getListener();
               Intrinsics.checkNotNull(listener);
               listener.onConfirm();
            }

         }
      });
      // empty is 1 when a text is null or has length 0, so " " still counts as text and is shown;
      // the flag is reused for each of the four texts in turn.
      int empty;
      TextView textView;
      if (title == null || title.length() == 0) {
         empty = 1;
      } else {
         empty = 0;
      }

      if (empty != 0) {
         // The lookup is asserted non-null, so each of these views must exist in the layout or
         // initView throws.
         textView = (TextView)_$_findCachedViewById(R.id.tv_title);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
         textView.setVisibility(View.GONE);
      } else {
         textView = (TextView)_$_findCachedViewById(R.id.tv_title);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
         textView.setText((CharSequence)title);
      }

      if (message == null || message.length() == 0) {
         empty = 1;
      } else {
         empty = 0;
      }

      if (empty != 0) {
         textView = (TextView)_$_findCachedViewById(R.id.tv_message);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_message");
         textView.setVisibility(View.GONE);
      } else {
         textView = (TextView)_$_findCachedViewById(R.id.tv_message);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_message");
         textView.setText((CharSequence)message);
      }

      if (confirmText == null || confirmText.length() == 0) {
         empty = 1;
      } else {
         empty = 0;
      }

      // A missing confirm text hides both the button and the view_line divider; the cancel branch
      // does the same, so the divider shows only when both texts are present.
      if (empty != 0) {
         textView = (TextView)_$_findCachedViewById(R.id.tv_confirm);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_confirm");
         textView.setVisibility(View.GONE);
         View lineView = this._$_findCachedViewById(R.id.view_line);
         Intrinsics.checkNotNullExpressionValue(lineView, "view_line");
         lineView.setVisibility(View.GONE);
      } else {
         textView = (TextView)_$_findCachedViewById(R.id.tv_confirm);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_confirm");
         textView.setText((CharSequence)confirmText);
      }

      if (cancelText == null || cancelText.length() == 0) {
         empty = 1;
      } else {
         empty = 0;
      }

      if (empty != 0) {
         textView = (TextView)_$_findCachedViewById(R.id.tv_cancle);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_cancle");
         textView.setVisibility(View.GONE);
         View lineView = this._$_findCachedViewById(R.id.view_line);
         Intrinsics.checkNotNullExpressionValue(lineView, "view_line");
         lineView.setVisibility(View.GONE);
      } else {
         textView = (TextView)_$_findCachedViewById(R.id.tv_cancle);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_cancle");
         textView.setText((CharSequence)cancelText);
         textView = (TextView)_$_findCachedViewById(R.id.tv_message);
         Intrinsics.checkNotNullExpressionValue(textView, "tv_message");
         textView.setGravity(Gravity.LEFT);
      }

      // Only a true showTitleTip shows the tip; false or null leaves it as the layout declares,
      // since it is never hidden here.
      if (Intrinsics.areEqual(showTitleTip, true)) {
         ImageView tipView = (ImageView)_$_findCachedViewById(R.id.iv_title_tip);
         Intrinsics.checkNotNullExpressionValue(tipView, "iv_title_tip");
         tipView.setVisibility(View.VISIBLE);
      }

      TextView messageView = (TextView)_$_findCachedViewById(R.id.tv_message);
      Intrinsics.checkNotNullExpressionValue(messageView, "tv_message");
      messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      HashMap cache = this.cachedViews;
      if (cache != null) {
         cache.clear();
      }
   }

   /**
    * On a miss, a null getView() yields null with nothing cached; otherwise findViewById's result
    * is stored under the id, so the first tv_title lookup searches the root view and the second
    * returns the stored entry.
    */
   public @Nullable View _$_findCachedViewById(int id) {
      if (this.cachedViews == null) {
         this.cachedViews = new HashMap();
      }

      View view = (View)this.cachedViews.get(id);
      View rootView;
      if (view == null) {
         rootView = this.getView();
         if (rootView == null) {
            view = null;
         } else {
            view = rootView.findViewById(id);
            this.cachedViews.put(id, view);
         }
      }

      return view;
   }

   /**
    * Clearing the cache after the view is torn down makes a later view for this dialog be searched
    * afresh instead of returning views from the destroyed hierarchy.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   @Override
   public int getLayoutId() {
      return 2131427503;
   }
   
   @Override
   public float getDimAmount() {
      return 0.8F;
   }

   public static final ConfirmDialog.Companion Companion = new ConfirmDialog.Companion(null);
   @Nullable
   public Boolean cancelable = true;
   @Nullable
   public String title = null;
   @Nullable
   public String message = null;
   @Nullable
   public String confirmText = null;
   @Nullable
   public String cancelText = null;
   public Boolean showTitleTip = false;
   
   public HashMap cachedViews;
   
   public static final class Companion {
      
      public Companion() {
         
      }
      
      public final ConfirmDialog newInstance() {
         ConfirmDialog dialog = new ConfirmDialog();
         Bundle args = new Bundle();
         dialog.setArguments(args);
         return dialog;
      }

      /**
       * The marker argument is ignored; this only delegates to the no-argument constructor.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
