/*
 * Declares an abstract RoomDatabase subclass with nine abstract accessors, one per DAO type, so
 * callers reach every DAO through a single database instance rather than building DAOs themselves.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.db;

import androidx.room.RoomDatabase;

import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.AutoAddConversationDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.CallDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactMessageDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactsDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.GroupDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.MessageDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ReceiveDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.StatusDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.VideoDao;

/**
 * Room generates the concrete subclass and implements each abstract accessor, so a new DAO is
 * exposed by adding another abstract method here and nothing else in this class.
 */
public abstract class AppDataBase extends RoomDatabase {

    public abstract MessageDao messageDao();

    public abstract ContactMessageDao contactMessageDao();

    public abstract ContactsDao contactsDao();

    public abstract GroupDao groupDao();

    public abstract CallDao callDao();

    public abstract ReceiveDao receiveDao();

    public abstract VideoDao videoDao();

    public abstract StatusDao statusDao();

    public abstract AutoAddConversationDao autoAddConversationDao();

}
