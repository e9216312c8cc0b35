/*
 * Part of the esar server stand-in (see EsarServer): the routes of renting: home lists, search, car profile, favourites, reviews, owner profiles (groups F and G).
 */
package server;

final class Cars {
    private Cars() {
    }

    static void register(EsarServer server) {
    }
}
