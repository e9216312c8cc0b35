/*
 * Part of the esar server stand-in (see EsarServer): the routes of booking a car: trip calculator, checkout, booking,
 * payment and modifying a trip (group G, jobs 23 to 25).
 */
package server;

final class Bookings {
    private Bookings() {
    }

    static void register(EsarServer server) {
    }
}
