package cydalin.dascnvrsan.dasprnkurfrnd.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AppDataBase;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

/**
 * The storage rules the screens rest on, through DatabaseClient on Robolectric's SQLite. Room
 * refuses the main thread, so each step runs on a worker, as the screens' AsyncTasks do.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private static <T> T bg(Callable<T> work) throws Exception {
        return WORKER.submit(work).get();
    }

    private static AppDataBase db() {
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    private static MessageEntity message(int contactId, int messageId, MessageType type, boolean first) {
        MessageEntity m = new MessageEntity();
        m.setKEY_MSG_ID(contactId);
        m.setUSER_MSG_ID(messageId);
        m.setKEY_MESSAGE_TYPE(type.ordinal());
        m.setKEY_USER_FIRST_MESSAGE(first);
        m.setKEY_MESSAGE_TEXT("m" + messageId);
        return m;
    }

    private static ContactEntity contact(int userId, boolean group, boolean statusAdded) {
        ContactEntity c = new ContactEntity();
        c.setUSER_ID(userId);
        c.setUSER_NAME("u" + userId);
        c.setGROUP_CHECK(group);
        c.setUSER_STATUS_ADDED(statusAdded);
        return c;
    }

    @Test
    public void messagesAreFoundByChatIdAndByMessageIdAndUpdatedInPlace() throws Exception {
        MessageEntity edited = bg(() -> {
            db().messageDao().insert(message(1, 10, MessageType.DATE_DIVIDER, true));
            db().messageDao().insert(message(1, 11, MessageType.TEXT, false));
            db().messageDao().insert(message(2, 12, MessageType.TEXT, false));
            List<MessageEntity> chat = db().contactsDao().findAllContactWithMessage(1);
            assertEquals(Arrays.asList(10, 11), Arrays.asList(chat.get(0).getUSER_MSG_ID(), chat.get(1).getUSER_MSG_ID()));
            MessageEntity m = db().messageDao().loadSingleUserMessage(11);
            m.setKEY_MESSAGE_TEXT("edited");
            m.setKEY_MESSAGE_DATE(1234L);
            m.setKEY_MESSAGE_STAR(true);
            db().messageDao().update(m);
            return db().messageDao().loadSingleUserMessage(11);
        });
        assertEquals("edited", edited.getKEY_MESSAGE_TEXT());
        assertEquals(1234L, edited.getKEY_MESSAGE_DATE());
        assertTrue(edited.isKEY_MESSAGE_STAR());
        assertEquals(3, (int) bg(() -> db().messageDao().getAll().size()));
    }

    @Test
    public void deleteAllConversationKeepsTheFirstMessage() throws Exception {
        List<MessageEntity> left = bg(() -> {
            db().messageDao().insert(message(1, 10, MessageType.DATE_DIVIDER, true));
            db().messageDao().insert(message(1, 11, MessageType.TEXT, false));
            db().messageDao().insert(message(1, 12, MessageType.IMAGE, false));
            db().messageDao().insert(message(2, 13, MessageType.TEXT, false));
            List<MessageEntity> rest = db().contactsDao().findAllContactWithMessageWithoutFirstMessage(1, false);
            assertEquals(2, db().messageDao().deleteAll(rest));
            return db().contactsDao().findAllContactWithMessage(1);
        });
        assertEquals(1, left.size());
        assertTrue(left.get(0).isKEY_USER_FIRST_MESSAGE());
        assertEquals(1, (int) bg(() -> db().contactsDao().findAllContactWithMessage(2).size()));
    }

    @Test
    public void contactsFilterByGroupAndStatusAndAreFoundByUserId() throws Exception {
        bg(() -> {
            db().contactsDao().insert(contact(1, false, true));
            db().contactsDao().insert(contact(2, false, false));
            db().contactsDao().insert(contact(3, true, false));
            return null;
        });
        assertEquals(2, (int) bg(() -> db().contactsDao().getAllContact(false).size()));
        assertEquals(3, bg(() -> db().contactsDao().getAllContact(true)).get(0).getUSER_ID());
        assertEquals(1, bg(() -> db().contactsDao().findAllContact(true, false)).get(0).getUSER_ID());
        assertEquals(2, bg(() -> db().contactsDao().findAllContact(false, false)).get(0).getUSER_ID());
        assertEquals(3, (int) bg(() -> db().contactsDao().getAllContactNew().size()));
        assertEquals("u2", bg(() -> db().contactsDao().loadSingle(2)).getUSER_NAME());
    }

    @Test
    public void contactUpdateAndDeleteGoByRowId() throws Exception {
        ContactEntity after = bg(() -> {
            db().contactsDao().insert(contact(7, false, false));
            ContactEntity c = db().contactsDao().loadSingle(7);
            c.setREAD_MESSAGE(false);
            c.setUSER_UNREAD_COUNT(3);
            db().contactsDao().update(c);
            return db().contactsDao().loadSingle(7);
        });
        assertEquals(3, after.getUSER_UNREAD_COUNT());
        assertEquals(false, after.isREAD_MESSAGE());
        assertEquals(1, (int) bg(() -> db().contactsDao().delete(after)));
        assertNull(bg(() -> db().contactsDao().loadSingle(7)));
    }

    @Test
    public void groupMembersAreFoundAndDeletedByTheirGroupId() throws Exception {
        List<GroupUserEnitity> other = bg(() -> {
            for (int groupId : new int[]{5, 5, 6}) {
                GroupUserEnitity member = new GroupUserEnitity();
                member.setGROUP_USER_ID(groupId);
                db().groupDao().insert(member);
            }
            assertEquals(2, db().groupDao().deleteAll(db().groupDao().getAllGroupUserBySameId(5)));
            assertEquals(0, db().groupDao().getAllGroupUserBySameId(5).size());
            return db().groupDao().getAllGroupUserBySameId(6);
        });
        assertEquals(1, other.size());
    }

    @Test
    public void statusesAreFilteredByUserAndCountUpdatedAndDeleted() throws Exception {
        List<StatusEntity> mine = bg(() -> {
            for (int userId : new int[]{Integer.MAX_VALUE, 4, Integer.MAX_VALUE}) {
                StatusEntity s = new StatusEntity();
                s.setUSER_ID(userId);
                s.setSTATUS_TIME(99L);
                db().statusDao().insert(s);
            }
            StatusEntity s = db().statusDao().getAllStatusOfParticularUser(4).get(0);
            s.setSTATUS_VIEW_COUNT(8);
            db().statusDao().update(s);
            assertEquals(8, db().statusDao().getAllStatusOfParticularUser(4).get(0).getSTATUS_VIEW_COUNT());
            assertEquals(1, db().statusDao().delete(s));
            return db().statusDao().getAllStatusOfParticularUser(Integer.MAX_VALUE);
        });
        assertEquals(2, mine.size());
        assertEquals(99L, mine.get(0).getSTATUS_TIME());
        assertEquals(2, (int) bg(() -> db().statusDao().getAllStatusEntity().size()));
    }

    @Test
    public void callLogRowsAreFoundByContactAndDeleted() throws Exception {
        List<CallEntity> all = bg(() -> {
            for (int userId : new int[]{1, 1, 2}) {
                CallEntity call = new CallEntity();
                call.setUSER_ID(userId);
                call.setUSER_CALL_STATUS(CallStatus.RECEIVE.ordinal());
                db().callDao().insert(call);
            }
            assertEquals(2, db().callDao().deleteAll(db().callDao().findAllCall(1)));
            return db().callDao().getAllContact();
        });
        assertEquals(1, all.size());
        assertEquals(CallStatus.RECEIVE.ordinal(), all.get(0).getUSER_CALL_STATUS());
        assertEquals(1, (int) bg(() -> db().callDao().delete(all.get(0))));
        assertEquals(0, (int) bg(() -> db().callDao().getAllContact().size()));
    }

    @Test
    public void scheduledCallIsFoundByAlarmIdAndDeletedWhenItFires() throws Exception {
        ReceiveEntity found = bg(() -> {
            for (int alarmId : new int[]{1, 2}) {
                ReceiveEntity r = new ReceiveEntity();
                r.setALARM_ID(alarmId);
                r.setUSER_ID(9);
                r.setRECEIVE_TIME(5000L + alarmId);
                db().receiveDao().insert(r);
            }
            return db().receiveDao().loadReceiveItem(2);
        });
        assertEquals(5002L, found.getRECEIVE_TIME());
        assertEquals(1, (int) bg(() -> db().receiveDao().delete(found)));
        assertNull(bg(() -> db().receiveDao().loadReceiveItem(2)));
        assertEquals(1, bg(() -> db().receiveDao().getAllReceiveEntity()).get(0).getALARM_ID());
    }

    @Test
    public void videoLibraryRowsAreAddedAndDeleted() throws Exception {
        VideoEntity video = new VideoEntity();
        video.setVIDEO_PATH("/v.mp4");
        video.setId((int) (long) bg(() -> db().videoDao().insert(video)));
        assertEquals("/v.mp4", bg(() -> db().videoDao().getAllVideo()).get(0).getVIDEO_PATH());
        assertEquals(1, (int) bg(() -> db().videoDao().delete(video)));
        assertEquals(0, (int) bg(() -> db().videoDao().getAllVideo().size()));
    }

    @Test
    public void autoReplyScriptIsReadByChatAndUpdatedAsAList() throws Exception {
        List<AutoAddConversationEnitity> script = bg(() -> {
            for (int chatId : new int[]{3, 3, 4}) {
                AutoAddConversationEnitity entry = new AutoAddConversationEnitity();
                entry.setMESSAGE_ID(chatId);
                db().autoAddConversationDao().insert(entry);
            }
            List<AutoAddConversationEnitity> entries = db().autoAddConversationDao().getAllById(3);
            for (AutoAddConversationEnitity entry : entries) {
                entry.setSEND_MESSAGE(true);
            }
            db().autoAddConversationDao().update(entries);
            return db().autoAddConversationDao().getAllById(3);
        });
        assertEquals(2, script.size());
        assertTrue(script.get(0).isSEND_MESSAGE() && script.get(1).isSEND_MESSAGE());
    }
}
