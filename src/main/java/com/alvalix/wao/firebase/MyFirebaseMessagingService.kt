/*
 * Receives Firebase Cloud Messaging pushes and acts on each data payload according to its "type"
 * field. onMessageReceived asks ApplicationInitializer whether the app is in the background: if
 * so, handleNotification turns the payload into a system notification, otherwise handleNow only
 * updates a count through the NotificationCountRepository built in init. handleNotification takes
 * its title and text from string resources and hands off to sendProfileNotification or
 * sendPostNotification. These download an image on the calling thread, build a notification that
 * opens MainActivity and post it under one fixed id.
 */
package com.alvalix.wao.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alvalix.wao.MainActivity
import com.alvalix.wao.R
import com.alvalix.wao.application.ApplicationInitializer
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.AppDatabase
import com.alvalix.wao.db.cache.NotificationCountLocalCache
import com.alvalix.wao.db.repository.NotificationCountRepository
import com.alvalix.wao.network.RetrofitClient
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Built once per service instance in init and used only by handleNow.
     */
    private var mNotificationRepository : NotificationCountRepository

    /**
     * This runs during construction, before the service has its own Context attached, so the
     * database is opened with the context held by GlobalApplication. Each service instance also
     * gets its own single-thread executor for the notification count cache.
     */
    init {
        val networkService = RetrofitClient.getInstance()

        val roomDb = AppDatabase.getInstance(GlobalApplication.getGlobalApplicationContext())
        val notificationCountDao = roomDb.notificationCountDao()
        val ioExecutor: Executor = Executors.newSingleThreadExecutor()
        val localCache = NotificationCountLocalCache(notificationCountDao, ioExecutor)
        mNotificationRepository =  NotificationCountRepository(networkService, localCache)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: ${remoteMessage?.from}")

        // When ApplicationInitializer.get() returns null, the data is dropped. Otherwise
        // isBackground picks either a visible notification or a silent count update for a payload,
        // never both.
        if (remoteMessage?.data != null) {
            val data = remoteMessage.data

            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            if (ApplicationInitializer.get() != null) {
                if (ApplicationInitializer.get().isBackground) {
                    handleNotification(data)
                } else {
                    handleNow(data)
                }
            }

        }

        // Check if message contains a notification payload.
        remoteMessage?.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    /**
     * Foreground path: for type "2" or "3" with a non-empty "user_id", adds 1 for that user. Any
     * other type, or a missing or empty user_id, changes nothing. This reads "user_id", while
     * handleNotification reads "target_id" for the same types.
     */
    private fun handleNow(data: MutableMap<String, String>) {

        if (data.isNotEmpty()) {
            val type = data["type"]

            // equals on a nullable String is false when "type" is absent, so such a payload
            // matches neither branch.
            if (type.equals("2")) {
                val userId = data["user_id"]
                if (userId != null && userId.isNotEmpty()) {
                    // save notification info
                    mNotificationRepository.addCount(userId, 1)

                }
            } else if (data["type"].equals("3")) {

                val userId = data["user_id"]
                if (userId != null && userId.isNotEmpty()) {
                    // save notification info
                    mNotificationRepository.addCount(userId, 1)

                }
            }
        }


        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Shows a system notification built from the data payload.
     */
    private fun handleNotification(data: MutableMap<String, String>) {

        // Background path. The resource strings act as format patterns with target_id as the
        // argument; when target_id is missing or empty, the pattern is shown unformatted. Type "2"
        // uses the sender's profile picture, type "3" the image at "post_path", and type "4" the
        // "text" field as body. Any other type posts nothing.
        if (data.isNotEmpty()) {

            var msgTitle : String
            var msgContents : String

            if (data["type"].equals("2")) {

                val from_user_id = data["target_id"]
                val from_profile_path = data["profile_path"]

                msgTitle = getString(R.string.notification_follow_title)
                msgContents = getString(R.string.notification_follow)
                if (from_user_id != null && from_user_id.isNotEmpty()) {
                    msgContents = String.format(msgContents, from_user_id)
                }
                // A missing or empty "profile_path" in a type "2" payload falls back to the
                // default icon.
                if (from_profile_path != null && from_profile_path.isNotEmpty()) {
                    sendProfileNotification(msgTitle, msgContents, from_profile_path)
                } else {
                    sendProfileNotification(msgTitle, msgContents, "")
                }

            } else if (data["type"].equals("3")) {

                val from_user_id = data["target_id"]
                val content = data["post_path"]

                msgTitle = getString(R.string.notification_comment_title)
                msgContents = getString(R.string.notification_comment)
                if (from_user_id != null && from_user_id.isNotEmpty()) {
                    msgContents = String.format(msgContents, from_user_id)
                }

                // An empty path makes sendPostNotification use the bundled logo instead of
                // downloading.
                if (content != null && content.isNotEmpty()) {
                    sendPostNotification(msgTitle, msgContents, content)
                } else {
                    sendPostNotification(msgTitle, msgContents, "")

                }

            } else if (data["type"].equals("4")) {

                val from_user_id = data["target_id"]

                msgTitle = getString(R.string.notification_message)
                if (from_user_id != null && from_user_id.isNotEmpty()) {
                    msgTitle = String.format(msgTitle, from_user_id)
                }
                val content = data["text"]
                val from_profile_path = data["profile_path"]

                // A message notification needs both a non-empty target_id and non-empty text; if
                // either is missing, nothing is posted.
                if (from_user_id != null && from_user_id.isNotEmpty()
                        && content != null && content.isNotEmpty()) {
                    if (from_profile_path != null && from_profile_path.isNotEmpty()) {
                        sendProfileNotification(msgTitle, content, from_profile_path)
                    } else {
                        sendProfileNotification(msgTitle, content, "")

                    }

                }

            }
        }

        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Fetches the image over HTTP on the calling thread and stretches it to 300x300 without
     * filtering, ignoring aspect ratio, so a 600x400 picture becomes 300x300. Any exception from
     * the URL, the connection, decoding or scaling is printed and turned into null, and the
     * notification then has no large icon.
     */
    private fun getBitmapFromUrl(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val bitmap = BitmapFactory.decodeStream(connection.getInputStream())
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false)
            scaledBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Downloads the image after appending "?d=200x200" to the given URL, then masks it to a
     * circle. Failures are printed and return null, as in getBitmapFromUrl.
     */
    private fun getCircleBitmapFromUrl(imageUrl: String): Bitmap? {
        return try {
            val url = "${imageUrl}?d=200x200"
            val imageUrl = URL(url)
            val connection = imageUrl.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val imageBitmap = BitmapFactory.decodeStream(connection.getInputStream())
            // The output starts fully transparent, so every pixel outside the circle stays
            // transparent.
            val output = Bitmap.createBitmap(imageBitmap.width,
                    imageBitmap.height, Bitmap.Config.ARGB_8888);
            val canvas = Canvas(output);

            val paint = Paint();
            val rect = Rect(0, 0, imageBitmap.width, imageBitmap.height);

            paint.isAntiAlias = true;
            canvas.drawARGB(0, 0, 0, 0);
            // The center is the integer middle of the image and the radius is half the width. For
            // a 200x150 image that gives center (100, 75) and radius 100, so the circle runs past
            // the top and bottom edges and comes out cut flat there.
            canvas.drawCircle((imageBitmap.width / 2).toFloat(), (imageBitmap.height / 2).toFloat(),
                    (imageBitmap.width / 2).toFloat(), paint);
            // SRC_IN keeps the source image only where the circle has already been drawn, so the
            // corners stay transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            canvas.drawBitmap(imageBitmap, rect, rect, paint);

            output
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Schedules MyWorker with WorkManager.
     */
    private fun scheduleJob() {
        val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance().beginWith(work).enqueue()
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String?) {
        Log.d(TAG, "Refreshed token")

        sendRegistrationToServer(token)
    }

    // The token is not sent anywhere yet.
    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "token received")
    }

    /**
     * The download blocks until it finishes or fails, so the notification appears only after the
     * image has been fetched.
     */
    private fun sendProfileNotification(messageTitle: String?, messageBody: String?, profilePath: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every tap opens MainActivity with CLEAR_TOP and none of the payload's data. With request
        // code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        var profileBitmap : Bitmap?

        if (profilePath.length > 0) {
            // Null when the download fails, which leaves the notification without a large icon.
            profileBitmap = getCircleBitmapFromUrl(profilePath)

        } else {
            profileBitmap = BitmapFactory.decodeResource(resources, R.drawable.profile2)
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setLargeIcon(profileBitmap)
                .setSmallIcon(R.drawable.logo4)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so this
            // call can repeat with every notification.
            val channel = NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)

        }

        // The id is always 0, so each new notification replaces the one currently shown instead of
        // stacking.
        val notificationId = 0
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Same flow as sendProfileNotification, but the large icon is the post image scaled to 300x300
     * with no circular mask, and the fallback is the logo drawable.
     */
    private fun sendPostNotification(messageTitle: String?, messageBody: String?, postPath: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        var postBitmap : Bitmap?

        if (postPath.length > 0) {
            postBitmap = getBitmapFromUrl(postPath)

        } else {
            postBitmap = BitmapFactory.decodeResource(resources, R.drawable.logo4)
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setLargeIcon(postBitmap)
                .setSmallIcon(R.drawable.logo4)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)

        }

        val notificationId = 0
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build())
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }


}
