/*
 * Backs a RecyclerView of ringtones. Tapping a row's name or left icon plays the ringtone through
 * the shared ThePlayer. Tapping its target icon opens an action popup whose buttons set the
 * ringtone as phone, SMS, alarm or contact tone, or download it. Null list entries are drawn as
 * loading rows. Adapter fields remember which row's popup and which row's playback are active, so
 * binding can restore them on recycled views. An action click checks write permissions, then
 * setRingtone copies the file and inserts it into MediaStore via getRingtoneUri, and either
 * applies it in processSetRingtone or hands it to ChooseContactActivity; online ringtones are
 * copied in an AsyncTask that a polling thread watches.
 */
package buta.com.ghostringtone.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.ThePlayer;
import buta.com.ghostringtone.Utils;
import buta.com.ghostringtone.enum_app.SET_TYPE;
import buta.com.ghostringtone.fragment.FragPage;
import buta.com.ghostringtone.model.Ringtone;
import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.ReportModel;
import buta.com.ghostringtone.report.SendReport;
import buta.com.ghostringtone.ui.ChooseContactActivity;
import buta.com.ghostringtone.ui.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ListRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String TAG = "SetRingtoneDialog";

    /**
     * Maps each popup button id to the SET_TYPE it applies. registerAction walks this map to tag
     * every button with its type, so the single clickSetRingtone listener can tell the buttons
     * apart.
     */
    private static final SparseArray<SET_TYPE> allAction = new SparseArray<SET_TYPE>() {{
        put(R.id.phone, SET_TYPE.RINGTONE);
        put(R.id.sms, SET_TYPE.NOTIFICATION);
        put(R.id.alarm, SET_TYPE.ALARM);
        put(R.id.contact, SET_TYPE.CONTACT);
        put(R.id.download, SET_TYPE.DOWNLOAD);
    }};
    private FragPage mFragment;
    private final Activity context;
    private List<Ringtone> listModel;
    private ImageView imgTaget;
    /**
     * Target icon and popup of the row whose popup is currently open, or null when none is. The
     * next target click uses them to collapse that row before opening another.
     */
    private LinearLayout openPopup;
    /**
     * The action button clicked while permission was missing; permissionGranted reads its type and
     * ringtone tags to finish the request.
     */
    private View saveView;
    /**
     * Adapter position whose popup is open, or -1 for none. Bound rows compare against it so a
     * recycled view shows the right popup state.
     */
    private int positionclickTaget = -1;
    /**
     * Adapter position of the ringtone last started in the player, or -1 for none. The player's
     * onStop resets it, so a later tap on that row starts playback again instead of pausing.
     */
    private int positionClickNameRing = -1;
    /**
     * Assigned from ThePlayer.getInstances() on a name or icon tap, so it is null until a ringtone
     * has been tapped.
     */
    private ThePlayer thePlayer;

    /*Hide or show popup*/
    private void setShow(View oldView, View newView, boolean doubleclick) {
        // Hides the previously open popup, then either leaves none open (a second tap on the same
        // row) or records and shows the new one.
        if (oldView != null) {
            hidePopup(oldView);
        }

        if (doubleclick) {
            this.openPopup = null;
        } else {
            this.openPopup = (LinearLayout) newView;
            newView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePopup(View viewNeedHide) {
        viewNeedHide.setVisibility(View.GONE);
    }

    /**
     * Same pattern for the target arrow: the old icon points down again, and the new one points up
     * unless the tap closed the popup.
     */
    private void setIconTaget(ImageView oldIcon, ImageView newIcon, boolean doubleclick) {
        if (oldIcon != null) {
            oldIcon.setImageResource(R.drawable.taget_down);
        }

        if (doubleclick) {
            this.imgTaget = null;
        } else {
            this.imgTaget = newIcon;
            newIcon.setImageResource(R.drawable.taget_up);
        }
    }

    public ListRingtoneAdapter(FragPage frag, Activity context, List<Ringtone> list) {
        this.context = context;
        this.listModel = list;
        this.mFragment = frag;
    }

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is drawn as a loading row with a spinner instead of a ringtone
        // row.
        return listModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_row, parent, false);
            // Each item holder registers the popup action listeners once, in its constructor;
            // binding only retags the views with the current ringtone.
            holder = new RingtoneViewHolder(view, this);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Set typeface for text
        if (holder instanceof RingtoneViewHolder) {
            RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
            final Ringtone ringtone = getItem(position);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");
            ringtoneViewHolder.nameRingtone.setText(ringtone.title());
            ringtoneViewHolder.nameRingtone.setTypeface(typeface);
            // The name and the left icon carry the ringtone as their plain tag, which
            // actionClickNameAndIconLeft reads. The action buttons use the keyed tag
            // id_set_tag_save_ringtone, which clickSetRingtone reads alongside the type tag set in
            // regisetAction.
            ringtoneViewHolder.nameRingtone.setTag(ringtone);
            ringtoneViewHolder.relativeLayout.setTag(ringtone);
            ringtoneViewHolder.phone.setTag(R.id.id_set_tag_save_ringtone, ringtone);
            ringtoneViewHolder.sms.setTag(R.id.id_set_tag_save_ringtone, ringtone);
            ringtoneViewHolder.contact.setTag(R.id.id_set_tag_save_ringtone, ringtone);
            ringtoneViewHolder.alarm.setTag(R.id.id_set_tag_save_ringtone, ringtone);
            ringtoneViewHolder.download.setTag(R.id.id_set_tag_save_ringtone, ringtone);
            ringtoneViewHolder.layoutShowPopup.setTag(R.id.id_set_tag_save_ringtone, ringtone);

            // Restores popup and playback state from the adapter's saved positions, since this
            // holder may last have shown another row.
            setHideAndShowPopup(position, ringtoneViewHolder);
            setHideAndShowProgess(position, ringtoneViewHolder, ringtone);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progress.setIndeterminate(true);
        }
    }

    private void setHideAndShowProgess(int position, RingtoneViewHolder holder, Ringtone ring) {
        boolean check = false;
        if (positionClickNameRing == position && thePlayer.isPlaying() && check) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imageViewStatusRing.setBackgroundResource(R.drawable.icon_playing);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.imageViewStatusRing.setBackgroundResource(R.drawable.icon_normal);
        }
    }

    private void setHideAndShowPopup(int pos, RingtoneViewHolder holder) {
        // Example: with positionclickTaget at 3, row 3 binds with its popup visible and its arrow
        // up, while every other row binds collapsed with its arrow down.
        if (positionclickTaget == pos) {
            holder.layoutShowPopup.setVisibility(View.VISIBLE);
            holder.btnTaget.setImageResource(R.drawable.taget_up);
        } else {
            holder.layoutShowPopup.setVisibility(View.GONE);
            holder.btnTaget.setImageResource(R.drawable.taget_down);
        }
    }

    @Override
    public int getItemCount() {
        return listModel.size();
    }

    private Ringtone getItem(int position) {
        return listModel.get(position);
    }

    /**
     * Called from each RingtoneViewHolder constructor with that row's popup layout.
     */
    private void registerAction(LinearLayout layoutActions) {
        for (int i = 0; i < allAction.size(); i++) {
            regisetAction(layoutActions, allAction.keyAt(i), allAction.valueAt(i));
        }
    }

    /*Register action listener*/
    private void regisetAction(LinearLayout layoutActions, int id, SET_TYPE type) {
        // Every id in allAction is looked up inside the popup layout, so each of them must exist
        // there.
        View v = layoutActions.findViewById(id);
        v.setTag(R.id.id_set_tag_save_type, type);
        v.setOnClickListener(clickSetRingtone);
    }

    private View.OnClickListener clickSetRingtone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tags are on the button: the ringtone was set on bind and the type at holder
            // creation.
            Ringtone ring = (Ringtone) v.getTag(R.id.id_set_tag_save_ringtone);
            SendReport.getInstance().postData(new ReportModel("020", "Click action: " + ring.title()));
            final SET_TYPE setType = (SET_TYPE) v.getTag(R.id.id_set_tag_save_type);
            // A CONTACT click only shows a toast and returns without setting anything.
            if (setType == SET_TYPE.CONTACT) {
                Toast.makeText(context, "So sorry, It's Error", Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android M, writing a system default needs Settings.System.canWrite as well
                // as the runtime storage permission.
                if (isPermissionForRingtone()) { // Permisstion ok
                    setRingtone(ring, setType);
                } else {
                    // Saved so that permissionGranted can replay this click. The cast requires the
                    // context to be a MainActivity, and the adapter is passed along with the
                    // request.
                    saveView = v;
                    ((MainActivity) context).requestPermisstion(ListRingtoneAdapter.this, false);
                }
            } else {
                // Below M, permissions are granted at install time, so the call is only wrapped to
                // show the type's failure toast.
                try {
                    setRingtone(ring, setType);
                } catch (Exception e) {
                    Toast.makeText(context, setType.getNok(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /*****************************************
     * Check permisstion
     *******************************************/
    private boolean isPermissionForRingtone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks are required because the file is copied to storage and then made a
            // system default.
            return ((ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && Settings.System.canWrite(context));
        } else {
            return true;
        }
    }

    private boolean isPermissionForCantact() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Like isPermissionForRingtone, but also requires READ_CONTACTS.
            return ((ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && Settings.System.canWrite(context) &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    public void permissionGranted() {
        // Replays the click stored in saveView. saveView must have been set by an earlier click
        // that lacked permission, and any exception while setting shows the type's failure toast.
        SET_TYPE setType = (SET_TYPE) saveView.getTag(R.id.id_set_tag_save_type);
        try {
            Ringtone ringtone = (Ringtone) saveView.getTag(R.id.id_set_tag_save_ringtone);
            setRingtone(ringtone, setType);
        } catch (Exception e) {
            Toast.makeText(context, setType.getNok(), Toast.LENGTH_SHORT).show();
        }
    }

    /**************************************************************/
    private Uri getRingtoneUri(final Ringtone ringtone, final SET_TYPE setType) {
        // Copies the ringtone to storage with Utils.copyRing, replaces any MediaStore audio row
        // for that path with a new one flagged for the chosen use, and returns the inserted Uri.
        // It returns null when the copy fails, when no content Uri is obtained, or when the insert
        // yields none.
        Uri uri = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

        // Sets one boolean column per non-contact type, using the column named by getType(): the
        // chosen type's column gets true and the others get false. Example: for ALARM, ALARM's
        // column is true, while RINGTONE's, NOTIFICATION's and DOWNLOAD's are false.
        for (SET_TYPE type : SET_TYPE.values()) {
            if (type != SET_TYPE.CONTACT) {
                values.put(type.getType(), type.getType().equals(setType.getType()));
            }
        }

        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // copyRing ring to Sorage
        File newFile = Utils.copyRing(context.getApplicationContext(), ringtone, setType);

        if (newFile != null) {
            // FOR DOWNLOAD
            if (setType == SET_TYPE.DOWNLOAD) {
                // The ringtone now points at the local copy; for downloads, onPostExecute in
                // setRingtone stores a clone of this same object.
                ringtone.url(newFile.getPath());
            }
            Uri mUri = null;
            try {
                values.put(MediaStore.Audio.Media.ARTIST, "studio-example");
                values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, newFile.getName());
                values.put(MediaStore.MediaColumns.SIZE, newFile.length());
                // Deleting any row with the same DATA path first keeps the insert from adding a
                // second entry for a file that is copied again. If getContentUriForPath throws,
                // mUri stays null and nothing is inserted; if only the delete throws, the insert
                // still runs.
                mUri = MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath());
                // Delete old file on external storage if it exists
                context.getContentResolver().delete(mUri, MediaStore.MediaColumns.DATA + "=?", new String[]{newFile.getAbsolutePath()});
            } catch (Exception e) {

            }
            if (mUri != null) {
                uri = context.getContentResolver().insert(mUri, values);
            }
        }
        return uri;
    }

    private void showToast(final int toast) {
        // Posts to the UI thread because processSetRingtone is also called from the polling thread
        // in setRingtone.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void processSetRingtone(Uri newUri, SET_TYPE setType) {
        // A null Uri means the copy or the insert failed. DOWNLOAD only keeps the file and skips
        // making it a system default; other types pass their getMediaType to RingtoneManager.
        if (newUri != null) {
            if (setType != SET_TYPE.DOWNLOAD) {
                RingtoneManager.setActualDefaultRingtoneUri(context, setType.getMediaType(), newUri);
            }
            showToast(setType.getOk());
            SendReport.getInstance().postData(new ReportModel("018", "Set ringtone ok"));
        } else {
            showToast(setType.getNok());
            SendReport.getInstance().postData(new ReportModel("019", "Set ringtone No ok"));
        }
    }

    /********* CHỖ NÀY DÙNG ASYNC *********/
    private void setRingtone(final Ringtone ringtone, final SET_TYPE setType) {

        // Offline ringtones are copied on the calling thread and applied at once. Online ones show
        // the fragment's wait bar and are copied in the background.
        if (!ringtone.isOnline()) {
            Uri newUri = getRingtoneUri(ringtone, setType);
            if (setType == SET_TYPE.CONTACT) {
                chooseContactForRingtone(newUri);
            } else {
                processSetRingtone(newUri, setType);
            }
        } else {
            mFragment.showWaitProgressBar();
            // Each call has its own holder, so its polling thread cannot act on another call's Uri.
            final AtomicReference<Uri> ringUri = new AtomicReference<>();
            final AsyncTask<ObjectInput, Integer, Ringtone> task = new AsyncTask<ObjectInput, Integer, Ringtone>() {
                @Override
                protected Ringtone doInBackground(ObjectInput... params) {
                    ObjectInput objectInput = params[0];
                    Ringtone ring = objectInput.ringtone;
                    // Published through the AtomicReference so that the polling thread sees it; a
                    // null result leaves the reference empty.
                    ringUri.set(getRingtoneUri(ring, objectInput.setType));
                    return ring;
                }

                @Override
                protected void onPostExecute(Ringtone ring) {
                    mFragment.hideWaitProgressBar();
                    // setType is the outer argument, the same one passed in ObjectInput. For a
                    // download, a clone with a fresh timestamp id, marked offline and carrying the
                    // local path that getRingtoneUri set, is added to the cached string set.
                    if (setType == SET_TYPE.DOWNLOAD) {
                        PreferenApp preferences = PreferenApp.getInstance();
                        Set<String> downloadData = preferences.getStringSet("RINGTONE_CACHE_DATA", new HashSet<String>());
                        downloadData.add(ring.clone().id(String.valueOf(System.currentTimeMillis())).isOnline(false).toString());
                        preferences.putStringSet("RINGTONE_CACHE_DATA", downloadData);
                    }
                }
            }.execute(new ObjectInput(ringtone, setType));

            // Poll for the URI prepared by the background task, then apply it
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Checks ringUri every 300 ms until the task has finished, so a slow copy is
                        // still applied and a failed one (no Uri) shows the failure. An interrupt
                        // ends the wait.
                        while (true) {
                            // Example: if the copy returns null, the reference stays empty, but
                            // once the task reports FINISHED this branch still runs, and for a
                            // non-contact type processSetRingtone receives null and shows the
                            // failure toast.
                            if (ringUri.get() != null || task.getStatus() == AsyncTask.Status.FINISHED) {
                                if (setType == SET_TYPE.CONTACT) {
                                    chooseContactForRingtone(ringUri.get());
                                } else {
                                    processSetRingtone(ringUri.get(), setType);
                                }
                                return;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                                break;
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            };
            try {
                thread.start();
            } catch (Exception ex) {

            }
        }
    }

    private boolean chooseContactForRingtone(Uri newUri) {
        try {
            // Opens ChooseContactActivity with the ringtone Uri as its data; its result comes back
            // to the activity under Utils.REQUEST_CODE_CHOOSE_CONTACT. Failures to start the
            // activity are ignored, and the method returns true in every case.
            Intent intent = new Intent(Intent.ACTION_EDIT, newUri);
            intent.setClassName(R.class.getPackage().getName(), ChooseContactActivity.class.getName());
            context.startActivityForResult(intent, Utils.REQUEST_CODE_CHOOSE_CONTACT);
        } catch (Exception e) {
        }
        return true;
    }

    /**************************************************************************/

    private class ObjectInput {
        /**
         * Bundles the ringtone and its type into the single AsyncTask parameter.
         */
        public Ringtone ringtone;
        public SET_TYPE setType;

        public ObjectInput(Ringtone ringtone, SET_TYPE setType) {
            this.ringtone = ringtone;
            this.setType = setType;
        }
    }

    /*LoadingViewHolder*/
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Spinner of the loading row, made indeterminate on bind.
         */
        ProgressBar progress;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progressBar1);

        }
    }

    /*RingtoneViewHolder*/
    private static class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private TextView nameRingtone;
        private ImageView btnTaget;
        private ImageView phone;
        private ImageView contact;
        private ImageView sms;
        private ImageView alarm;
        private ImageView download;
        private ProgressBar progressBar;
        private ImageView imageViewStatusRing;
        private LinearLayout layoutShowPopup;

        private WeakReference<ListRingtoneAdapter> mmWeak;
        private ListRingtoneAdapter mmListRingtoneAdapter;

        RingtoneViewHolder(View itemView, ListRingtoneAdapter listRingtoneAdapter) {
            super(itemView);
            mmWeak = new WeakReference<>(listRingtoneAdapter);
            mmListRingtoneAdapter = mmWeak.get();
            relativeLayout = itemView.findViewById(R.id.layout_icon_left);
            nameRingtone = itemView.findViewById(R.id.name_ring);
            btnTaget = itemView.findViewById(R.id.btn_taget);
            phone = itemView.findViewById(R.id.phone);
            contact = itemView.findViewById(R.id.contact);
            sms = itemView.findViewById(R.id.sms);
            alarm = itemView.findViewById(R.id.alarm);
            download = itemView.findViewById(R.id.download);
            progressBar = itemView.findViewById(R.id.progressBarTimeRingDetail);
            imageViewStatusRing = itemView.findViewById(R.id.icon_list_ringtone_status);

            layoutShowPopup = itemView.findViewById(R.id.layout_show_popup);

            // The target arrow, the name and the left icon share this holder's onClick, which
            // tells them apart by identity.
            btnTaget.setOnClickListener(this);
            nameRingtone.setOnClickListener(this);
            relativeLayout.setOnClickListener(this);

            // Tags each popup button of this row with its SET_TYPE and the shared click listener;
            // the ringtone tags are added later, in onBindViewHolder.
            mmListRingtoneAdapter.registerAction(layoutShowPopup);
        }

        @Override
        public void onClick(View view) {
            if (view == btnTaget) {
                actionClickTaget();
            } else if (view == nameRingtone || view == relativeLayout) {
                actionClickNameAndIconLeft(view);
            }
        }

        /*Click na me ring*/
        private void actionClickNameAndIconLeft(View view) {
            // INIT MUSIC PLAYER
            mmListRingtoneAdapter.thePlayer = ThePlayer.getInstances();

            // The listener is set again on every tap. onStart hides the wait bar shown below once
            // playback begins, and onStop clears the playing position.
            mmListRingtoneAdapter.thePlayer.setOnPlayRingStateListener(new ThePlayer.OnPlayRingStateListener() {
                @Override
                public void onStart() {
                    mmListRingtoneAdapter.mFragment.hideWaitProgressBar();
                    Utils.LOG("devlog: sart ring");
                }

                @Override
                public void onPause() {
                    Utils.LOG("devlog: pause ring");
                }

                @Override
                public void onStop() {
                    mmListRingtoneAdapter.positionClickNameRing = -1;
                }
            });

            // Starting or toggling playback closes any open action popup and forgets its position.
            if (mmListRingtoneAdapter.openPopup != null) {
                mmListRingtoneAdapter.hidePopup(mmListRingtoneAdapter.openPopup);
                mmListRingtoneAdapter.positionclickTaget = -1;
            }

            // A second tap on the playing row toggles pause and resume. A tap on any other row
            // shows the wait bar, records the position and plays the ringtone tagged on the tapped
            // view, using this row's progress bar and status icon.
            if (mmListRingtoneAdapter.positionClickNameRing == getAdapterPosition()) {
                mmListRingtoneAdapter.thePlayer.pauseResume();
            } else {
                mmListRingtoneAdapter.mFragment.showWaitProgressBar();
                mmListRingtoneAdapter.positionClickNameRing = getAdapterPosition();
                progressBar.setVisibility(View.VISIBLE);
                Ringtone ringtone = (Ringtone) view.getTag();
                mmListRingtoneAdapter.thePlayer.play(ringtone, view.getContext(), progressBar, imageViewStatusRing);
            }
        }

        /*Click icon Taget */
        private void actionClickTaget() {
            boolean doubleClick;
            // Example: tapping row 3 sets positionclickTaget to 3 and opens its popup, and tapping
            // row 3 again resets it to -1 and closes it. Tapping row 5 while row 3 is open closes
            // row 3 through the saved imgTaget and openPopup, then opens row 5.
            if (getAdapterPosition() == mmListRingtoneAdapter.positionclickTaget) {
                doubleClick = true;
                mmListRingtoneAdapter.positionclickTaget = -1;
            } else {
                doubleClick = false;
                mmListRingtoneAdapter.positionclickTaget = getAdapterPosition();
            }
            mmListRingtoneAdapter.setIconTaget(mmListRingtoneAdapter.imgTaget, btnTaget, doubleClick);
            mmListRingtoneAdapter.setShow(mmListRingtoneAdapter.openPopup, layoutShowPopup, doubleClick);
        }
    }
}
