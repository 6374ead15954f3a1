/*
 * Connects the game to Play Games sign-in, achievements and leaderboards. It then uses the Play
 * Games server code to sign in to Firebase Auth and sync one save file in Firebase Storage.
 * Sign-in results from MxPlayGamesV2 land in onConnect or onDisconnected, which set up or drop the
 * clients and report to native code through JNIManager. On connect, onConnect also chains a
 * server-code request, a Firebase sign-in and loadFile. The "first" and "write" flags in the
 * private "cloud" preferences outlive the process: a download that succeeds or finds no file
 * clears the first flag and grants the second, and saveFile uploads only while that right is held.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.qzk.R;
import com.evvolia.util.MxPlayGamesV2;

import org.cocos2dx.cpp.AppActivity;

public class GooglePlayService {

    private static final int RC_SIGN_IN = 9001;
    /**
     * Request codes passed to startActivityForResult when the achievements and leaderboard screens
     * are opened.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Bucket address handed to FirebaseStorage.getInstance by both loadFile and saveFile, so reads
     * and writes target the same bucket.
     */
    private final String storageAdr = "gs://save-bucket.example";
    Activity _activity;
    private String TAG = "GooglePlayService";
    private final String mCurrentSaveName = "mbsavedgame";
    private boolean _isSavedGameSaveAble = false;
    private String _jsonData = null;
    /**
     * Mirrors the persisted "first" key: it stays true until a cloud download succeeds or reports
     * no object, and while it is true loadFile downloads on each Firebase sign-in.
     */
    public boolean bFirstTime;
    /**
     * Mirrors the persisted "write" key; saveFile refuses to upload until it is true, so this
     * install does not overwrite the cloud save before having checked it once.
     */
    public boolean bCloudSaveRight;
    private AchievementsClient mAchievementsClient = null; // 업적의 상태를 변경할 때 사용
    private LeaderboardsClient mLeaderboardsClient = null;
    /**
     * Ordinal of the AppActivity.HANDLE_MESSAGE screen that signIn was asked to show; onConnect
     * compares it against SHOW_ACHIEV and SHOW_LEADERBOARD.
     */
    private int _signInWith = 0;
    /**
     * Keeps loadFile from starting a second download while one is in flight, since onResume can
     * trigger repeated connections.
     */
    public boolean bCloudLoading = false;
    /**
     * Set by a successful upload; from then on saveFile returns at once for the life of this
     * object.
     */
    public boolean bCloudSaveCompleteOnce = false;
    public boolean bCloudSaving = false;
    
    /**
     * Starts true and is cleared only in onConnect, so saveFile does nothing until a Play Games
     * sign-in has succeeded.
     */
    public boolean m_bDisconnected = true;

    /**
     * Restores the two persisted cloud flags, defaulting to a first run with no write right; the
     * in-flight flags start false.
     */
    public GooglePlayService(final Activity activity) {
        _activity = activity;
        SharedPreferences settings = activity.getSharedPreferences("cloud", Context.MODE_PRIVATE);

        bFirstTime = settings.getBoolean("first", true);
        bCloudSaveRight = settings.getBoolean("write", false);

        bCloudLoading = false;
        bCloudSaveCompleteOnce = false;
        bCloudSaving = false;
    }

    public void onResume() { // 화면이 보일 때 로그인 시키기 위해서
        signInSilently(); // 자동 로그인 (이전에 로그인한적 있는 경우 바로 로그인 됨)
    }

    /**
     * Asks MxPlayGamesV2 for the current auth state without UI; either outcome goes through the
     * same onConnect/onDisconnected pair that signIn uses, so native code gets a SIGN_IN or
     * SIGN_OUT message on every resume while an activity is set.
     */
    private void signInSilently() {
        if (_activity == null) return;
        MxPlayGamesV2.checkAuth(_activity, signedIn -> {
            if (signedIn) {
                onConnect();
            } else {
                onDisconnected();
            }
        });
    }

    /**
     * Interactive sign-in; for example, passing SHOW_LEADERBOARD.ordinal() makes onConnect open
     * all leaderboards once the connection succeeds.
     */
    public void signIn(int with) {
        _signInWith = with; //이후에 실행하려는 함수

        MxPlayGamesV2.signIn(_activity, signedIn -> {
            if (signedIn) {
                onConnect();
            } else {
                onDisconnected();
            }
        });
    }

    /**
     * Signs out of Play Games and runs onDisconnected directly, which also signs out of Firebase
     * and sends SIGN_OUT to native code.
     */
    public void signOut() {
        MxPlayGamesV2.signOut();
        onDisconnected();
    }

    private void onConnect() { // 로그인 되었을 때..
        Log.d("onConneect ", "onConnect: ");
        Log.d("mSignedInAccount", "onConnect: mSignedInAccount");

        // The clients must be fetched before the pending-screen check, because showAchievements
        // and showLeaderboards return early while their client is null.
        mAchievementsClient = MxPlayGamesV2.achievements(_activity);
        mLeaderboardsClient = MxPlayGamesV2.leaderboards(_activity);

        // Only the two screen requests are acted on; any other value falls through to the SIGN_IN
        // message.
        if (_signInWith == AppActivity.HANDLE_MESSAGE.SHOW_ACHIEV.ordinal()) {
            Log.d("showAchievements ", "showAchievements: ");
            showAchievements();
        } else if (_signInWith == AppActivity.HANDLE_MESSAGE.SHOW_LEADERBOARD.ordinal()) {
            showLeaderboards();
        }

        JNIManager.recvMsg(AppActivity.HANDLE_MESSAGE.SIGN_IN.ordinal());
        // Cleared to 0 once acted on, so a later connection does not see the value chosen by this
        // signIn call.
        _signInWith = 0;

        // Opens saveFile's first guard; until now a save request returns without uploading.
        m_bDisconnected = false;

        // ─── Firebase Auth: Play Games 로그인 완료 후 서버 인증 코드 교환 ───
        // requestServerAccess로 받은 서버 인증 코드로 Firebase Auth 로그인을 한다.
        MxPlayGamesV2.requestServerAccess(_activity, _activity.getString(R.string.default_web_client_id),
            (serverAuthCode, error) -> {
                // Without a server code, Firebase sign-in is skipped, so loadFile does not run
                // and, on a first run, cloud saving stays closed.
                if (serverAuthCode != null) {
                    firebaseAuthWithPlayGames(serverAuthCode);
                } else {
                    Log.w(TAG, "requestServerAccess 실패 — 클라우드 세이브 불가: "
                            + (error != null ? error.toString() : "unknown"));
                }
            });
    }

    /**
     * Drops both clients so every achievement and leaderboard method returns without acting, then
     * signs out of Firebase and sets the flag that blocks saveFile.
     */
    private void onDisconnected() { // 로그아웃 되었을 때..
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        // ─── Firebase Auth 로그아웃 ───
        try {
            // getInstance throws IllegalStateException when FirebaseApp is not initialized; the
            // exception is logged so that the SIGN_OUT message still reaches native code.
            FirebaseAuth.getInstance().signOut();
        } catch (IllegalStateException e) {
            Log.e("FirebaseAuth", "FirebaseApp is not initialized properly", e);
        }
        m_bDisconnected = true;
        JNIManager.recvMsg(AppActivity.HANDLE_MESSAGE.SIGN_OUT.ordinal());
    }

    /**
     * True only with an activity and a signed-in MxPlayGamesV2 session; the client null checks in
     * the other methods are a separate guard.
     */
    private boolean isSignedIn() {
        if (_activity == null) return false;
        return MxPlayGamesV2.isSignedIn();
    }

    //////// Achievement ////////
    public void showAchievements() {
        // Unlike showLeaderboards, this checks only the client, not isSignedIn().
        if (_activity == null || mAchievementsClient == null) return;

        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    /**
     * Unlocks through unlockImmediate and reports the ID to native code through
     * callbackAchievement only when the task succeeds; failures are only logged.
     */
    public void unlockAchievement(final String achiID) {
        Log("unlock achievement");
        if (!isSignedIn() || mAchievementsClient == null) return;
        Log("unlock achievement unlocking");
        mAchievementsClient.unlockImmediate(achiID)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log("unlockAchievement success");
                            JNIManager.callbackAchievement(achiID);
                        } else {
                            Log("unlockAchievement fail");
                        }
                    }
                });
    }

    /**
     * Sets an incremental achievement's step count. A count of zero or below returns before any
     * call. Native code gets callbackAchievement on any successful task, whatever Boolean the task
     * yields. Only the client is checked, not isSignedIn().
     */
    public void setStepsAchievement(final String achiID, final int step) {
        if (step <= 0) return;
        if (mAchievementsClient == null) return;

        mAchievementsClient.setStepsImmediate(achiID, step)
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log("setStepsAchievements success : " + step);
                            JNIManager.callbackAchievement(achiID);
                        } else {
                            Log("setStepsAchievements fail : " + step);
                        }
                    }
                });
    }

    //////// Leaderboard ////////
    public void showLeaderboards() {
        if (!isSignedIn() || mLeaderboardsClient == null) return;
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    /**
     * Opens one leaderboard by ID; only the client is checked, and the screen starts only if the
     * intent task succeeds.
     */
    public void showLeaderBoard(final String leaderBoardId) {
        if (mLeaderboardsClient == null) return;
        mLeaderboardsClient.getLeaderboardIntent(leaderBoardId)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    /**
     * No listener is attached, so the caller never learns whether the score was accepted.
     */
    public void submitLeaderboard(String leaderboardId, int score) {
        if (!isSignedIn() || mLeaderboardsClient == null) return;
        mLeaderboardsClient.submitScore(leaderboardId, score);
    }

    /**
     * Debug log under this class's tag, used by the achievement methods.
     */
    private void Log(final String str) {
        Log.d(TAG, str);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    // ─── Firebase Auth: Play Games 서버 인증 코드 → FirebaseAuth 로그인 ───
    private void firebaseAuthWithPlayGames(String serverAuthCode) {
        // A null or empty code ends the chain here, with no Firebase sign-in and no loadFile.
        if (serverAuthCode == null || serverAuthCode.isEmpty()) {
            Log.w(TAG, "firebaseAuthWithPlayGames: serverAuthCode 없음");
            return;
        }
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            Log.d(TAG, "firebaseAuthWithPlayGames");
            // The listener is bound to the activity, so the Tasks API drops it if the activity
            // stops before sign-in completes, and loadFile then does not run for that attempt.
            auth.signInWithCredential(PlayGamesAuthProvider.getCredential(serverAuthCode)).
                    addOnCompleteListener(_activity, new OnCompleteListener<AuthResult>() {
                @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "onComplete: OK");
                    // Only a successful Firebase sign-in leads to loadFile, which depends on
                    // getCurrentUser returning this user to build the storage path.
                    loadFile();
                }
                else
                {
                    Log.d(TAG, "onComplete: FAIL");
                }

                    }
            });
        } catch (Exception e) {
            // Any exception while starting the sign-in is rethrown unchecked, so it propagates out
            // of the server-access callback.
            throw new RuntimeException(e);
        }
    }

    private void loadFile() {
        // Downloads only while the first load is pending and none is in progress; for example,
        // after an earlier successful load bFirstTime is false, so reconnecting downloads nothing.
        if (bFirstTime && bCloudLoading == false) {
            bCloudLoading = true;

            // ─── Firebase Auth에서 유저 UID 사용 ───
            FirebaseAuth auth = FirebaseAuth.getInstance();
            try {
                FirebaseUser currentUser = auth.getCurrentUser();
                if (currentUser != null) {
                    String uid = currentUser.getUid();

                    FirebaseStorage storage = FirebaseStorage.getInstance(storageAdr);

                    // ─── 경로: user/{uid}/mxsave.dat ───
                    StorageReference reference = storage.getReference().child("user/" + uid + "/mxsave.dat");
                    // Downloads at most 1 MiB (1,048,576 bytes); the task fails for a larger
                    // object.
                    reference.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {

                            // Decodes with the platform default charset, UTF-8 on Android, which
                            // matches the getBytes call in saveFile.
                            String data = new String(bytes);
                            bCloudLoading = false;


                            // Both the fields and the preferences change, so the write right
                            // survives restarts; commit writes synchronously before native code
                            // receives the data.
                            bFirstTime = false;
                            bCloudSaveRight = true;
                            SharedPreferences settings = _activity.getSharedPreferences("cloud", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("first", false);
                            editor.putBoolean("write", true);
                            editor.commit();
                            // 불러온 클라우드 데이터를 게임에 전달
                            JNIManager.recvMsgChar(AppActivity.HANDLE_MESSAGE.STORAGE_LOAD.ordinal(), data);


                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // 에러 처리
                            int errorCode = ((StorageException) exception).getErrorCode();
                            bCloudLoading = false;


                            // A missing object means an empty cloud slot, so the device gets the
                            // write right without loading anything; any other error leaves
                            // bFirstTime true, so the next Firebase sign-in retries the download.
                            if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                                bFirstTime = false;
                                bCloudSaveRight = true;
                                SharedPreferences settings = _activity.getSharedPreferences("cloud", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("first", false);
                                editor.putBoolean("write", true);
                                editor.commit();
                                // 해당 경로에 파일이 없음 (404 에러)
                            }
                        }
                    });
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Uploads the given string at most once per object. It needs a live connection, the write
     * right, no earlier successful upload and no upload in flight. For example, a call made after
     * a successful upload stops at the third guard.
     */
    public void saveFile(String jsonData)
    {
        if (m_bDisconnected) return;
        if (bCloudSaveRight == false) return;
        if (bCloudSaveCompleteOnce) return;
        if (bCloudSaving) return;
        // Set before the upload starts and cleared when none starts, or by its failure or success
        // listener.
        bCloudSaving = true;
        {
            // ─── Firebase Auth에서 유저 UID 사용 ───
            FirebaseAuth auth = FirebaseAuth.getInstance();
            try {
                FirebaseUser currentUser = auth.getCurrentUser();
                if (currentUser != null) {
                    String uid = currentUser.getUid();

                    FirebaseStorage storage = FirebaseStorage.getInstance(storageAdr);

                    // ─── 경로: user/{uid}/mxsave.dat ───
                    StorageReference reference = storage.getReference().child("user/" + uid + "/mxsave.dat");
                    // putBytes replaces whatever is stored at the user's path, so the data passed
                    // in becomes the whole cloud save.
                    reference.putBytes(jsonData.getBytes())
                            .addOnFailureListener(new OnFailureListener() {
                                // A failed upload clears only the in-flight flag, so the next
                                // saveFile call tries again.
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // 업로드 실패 처리
                                    bCloudSaving = false;
                                }
                            })
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
                            {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                                {
                                    // 업로드 성공 - 한 번 저장되면 이후에는 저장하지 않음
                                    bCloudSaveCompleteOnce = true;
                                    bCloudSaving = false;
                                }
                            });
                }
                else
                {
                    // No Firebase user, so no upload starts and a later save may try again.
                    bCloudSaving = false;
                }
            }
            catch (Exception e) {}
        }
    }
}
