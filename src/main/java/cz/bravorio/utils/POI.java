/*
 * Category constants with numeric codes in two series, 101–110 and 201–209; getCode returns a
 * constant's number.
 */
package cz.bravorio.utils;

public enum POI {
    kultura(101),
    pamatky(102),
    zazitky(103),
    gurmanska_turistika(104),
    letni_sporty(105),
    zimni_sporty(106),
    priroda(107),
    lazne_a_wellness(108),
    zivotnivstyl(109),
    ubytovani(110),
    festivaly(201),
    hudebni_a_divadelni_akce(202),
    vystavy(203),
    spolecenske_akce(204),
    akce_pro_deti(205),
    sportovni_akce(206),
    lidova_remesla_a_trhy(207),
    gastronomicke_akce(208),
    historicke_a_vojenske_akce(209);

    private final int code;

    private POI(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
