/*
 * Checks the chats list and a single chat on trips seeded through TripsFixture, each trip having
 * its own chatId. The list must order chats newest first by lastMessageDate, show the other side's
 * role and unread count, and opening a chat marks the other user's message seen on the server.
 * Sending text is refused while the field is empty, then stored under the sender's userId and
 * shown to the other user. A gallery picture is uploaded, stored under a generated file name and
 * opens ChatImageActivity when tapped.
 */
package com.zalnezo.esar.ui.presentation.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void chatsListNewestFirstWithUnreadAndOpensTheChat() {
        TripsFixture f = new TripsFixture();
        JsonObject older = f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        JsonObject newer = f.trip("waiting", "confirmed", "2026-12-15 09:00:00", "2026-12-18 09:00:00");
        f.message(older, f.owner, "Thanks for the trip", "2026-11-05 11:00:00");
        f.message(newer, f.owner, "Pick up at nine?", "2026-12-10 09:00:00");
        // The ordering check below depends on these dates, set directly on the server's held
        // chats: 2026-12-10 is newer than 2026-11-05.
        TripsFixture.held("chats", "chatId", older.get("chatId").getAsInt()).addProperty("lastMessageDate", "2026-11-05 11:00:00");
        TripsFixture.held("chats", "chatId", newer.get("chatId").getAsInt()).addProperty("lastMessageDate", "2026-12-10 09:00:00");
        TripsFixture.signIn(f.renter);
        Phone phone = new Phone().boot();

        TripsFixture.tab(phone, R.id.updated_messages_fragment);
        String screen = phone.screen();
        // The newer chat's text must come first in the dump.
        assertTrue(screen, screen.indexOf("Pick up at nine?") < screen.indexOf("Thanks for the trip"));
        // The renter sees the other side labelled Owner and one unread message, the owner's.
        assertTrue(screen, screen.contains("\"Owner\"") && screen.contains("unread_tv  MaterialTextView  \"1\""));

        phone.tap("\"Pick up at nine?\"");
        assertEquals(UserMessagesActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("message_content_text_view  MaterialTextView  \"Pick up at nine?\""));
        // reading the chat marks the owner's message read
        assertTrue(TripsFixture.held("messages", "chatId", newer.get("chatId").getAsInt()).get("seen").getAsBoolean());
    }

    @Test
    public void aSentMessageReachesTheOtherUsersChat() {
        TripsFixture f = new TripsFixture();
        JsonObject trip = f.trip("waiting", "confirmed", "2026-12-15 09:00:00", "2026-12-18 09:00:00");
        f.message(trip, f.renter, "Is the car clean?", "2026-12-10 09:00:00");
        TripsFixture.signIn(f.owner);
        Phone phone = new Phone().boot();
        TripsFixture.tab(phone, R.id.updated_messages_fragment);
        phone.tap("\"Is the car clean?\"");

        // Sending with the field empty is refused with a toast.
        phone.tap("send_new_message_button");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));

        phone.type("send_new_message_edit_text", "Yes, freshly washed.");
        phone.tap("send_new_message_button");
        assertTrue(phone.screen().contains("\"Yes, freshly washed.\""));
        // The loop leaves sent at the last message of this chat; if none matches, sent stays null
        // and the next line fails.
        JsonObject sent = null;
        for (JsonElement m : Phone.server().list("messages")) {
            if (m.getAsJsonObject().get("chatId").getAsInt() == trip.get("chatId").getAsInt()) {
                sent = m.getAsJsonObject();
            }
        }
        assertEquals("Yes, freshly washed.", sent.get("message").getAsString());
        // The message is stored under the sender's id, the owner here.
        assertEquals(TripsFixture.id(f.owner), sent.get("userId").getAsInt());

        // Signing in as the renter and booting again shows the chat from the other side.
        TripsFixture.signIn(f.renter);
        phone = new Phone().boot();
        TripsFixture.tab(phone, R.id.updated_messages_fragment);
        // The renter's chat row shows the owner's reply as its last message.
        assertTrue(phone.screen().contains("last_message_tv  MaterialTextView  \"Yes, freshly washed.\""));
        phone.tap("\"Yes, freshly washed.\"");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Is the car clean?\"") && screen.contains("\"Yes, freshly washed.\""));
    }

    @Test
    public void aPictureFromTheGalleryIsSentAndOpens() {
        TripsFixture f = new TripsFixture();
        JsonObject trip = f.trip("waiting", "confirmed", "2026-12-15 09:00:00", "2026-12-18 09:00:00");
        f.message(trip, f.owner, "Send me a picture of your licence", "2026-12-10 09:00:00");
        TripsFixture.signIn(f.renter);
        Phone phone = new Phone().boot();
        TripsFixture.tab(phone, R.id.updated_messages_fragment);
        phone.tap("\"Send me a picture of your licence\"");
        // The chat screen's first outside request is answered with success and no data.
        phone.result(true, null);

        phone.tap("send_new_image_message");
        // Picks the picker dialog's first option, then returns the stub photo as the chosen file.
        phone.select("dialog", 0);
        phone.result(true, "../stubs/device/photo.png");
        // A preview is shown before sending.
        assertTrue(phone.screen().contains("send_new_message_image_preview"));
        phone.tap("send_new_message_button");
        JsonObject sent = null;
        for (JsonElement m : Phone.server().list("messages")) {
            if (m.getAsJsonObject().get("chatId").getAsInt() == trip.get("chatId").getAsInt()) {
                sent = m.getAsJsonObject();
            }
        }
        assertEquals(TripsFixture.id(f.renter), sent.get("userId").getAsInt());
        String image = sent.get("image").getAsString();
        // The server stores the upload under a generated name: upload-, digits, a dot and an
        // extension, e.g. upload-17.png.
        assertTrue(image, image.matches("upload-\\d+\\.\\w+"));
        String shown = phone.screen();
        // The chat shows that stored picture in its square image view.
        assertTrue(shown, shown.contains("message_picture_image_view  SquareMessageImage  picture " + image));

        phone.tap("message_picture_image_view");
        assertEquals(ChatImageActivity.class, phone.activity().getClass());
    }
}
