/*
 * Part of the esar server stand-in (see EsarServer): the routes of an owner's cars: the list-a-car wizard and each setting of a listed car (groups I and J).
 */
package server;

final class Listing {
    private Listing() {
    }

    static void register(EsarServer server) {
    }
}
