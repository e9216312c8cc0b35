/*
 * Part of the esar server stand-in (see EsarServer): the routes of trips and messages: checkout, booking, dashboard, trip actions, chats, photos, reviews (groups G 23-25 and H).
 */
package server;

final class Trips {
    private Trips() {
    }

    static void register(EsarServer server) {
    }
}
