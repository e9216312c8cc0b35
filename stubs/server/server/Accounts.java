/*
 * Part of the esar server stand-in (see EsarServer): the routes of accounts and profiles: registration, logins, password, e-mail, phone, profile, settings, earnings (groups E and K).
 */
package server;

final class Accounts {
    private Accounts() {
    }

    static void register(EsarServer server) {
    }
}
