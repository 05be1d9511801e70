/*
 * Holds a fixed set of three-digit telephone area codes as boxed integers, grouped by the region
 * headings in the constructor. The contact inviter keeps one shared instance and checks a parsed
 * area code against it with contains, so each code must be stored as a plain int with no leading 1
 * or punctuation. Only the constructor fills the set, so its contents are the same for every
 * instance.
 */
package com.meldelix.chess;

import java.util.HashSet;

/**
 * HashSet is Serializable, so a subclass without a serialVersionUID draws a compiler warning,
 * which this annotation hides.
 */
@SuppressWarnings("serial")
final class AreaCodeSet extends HashSet<Integer>{
	/**
	 * Each add call boxes its int, and a repeated code is ignored by the set, so an accidental
	 * duplicate entry changes nothing.
	 */
	AreaCodeSet() {
		// This entry comes before the first region heading and carries no label of its own.
		add(907);
		// Alabama
		add(205);
		add(251);
		add(256);
		add(334);
		// Arkansas
		add(479);
		add(501);
		add(870);
		// Arizona
		add(480);
		add(520);
		add(602);
		add(623);
		add(928);
		// California
		add(209);
		add(213);
		add(310);
		add(323);
		add(341);
		add(369);
		add(408);
		add(415);
		add(424);
		add(442);
		add(510);
		add(530);
		add(559);
		add(562);
		add(619);
		add(626);
		add(627);
		add(628);
		add(650);
		add(657);
		add(661);
		add(669);
		add(707);
		add(714);
		add(747);
		add(760);
		add(764);
		add(805);
		add(818);
		add(831);
		add(858);
		add(909);
		add(916);
		add(925);
		add(935);
		add(949);
		add(951);
		// Colorado
		add(303);
		add(719);
		add(720);
		add(970);
		// Connecticut
		add(203);
		add(475);
		add(860);
		add(959);
		// DC
		add(202);
		// Delaware
		add(302);
		// Florida
		add(239);
		add(305);
		add(321);
		add(352);
		add(386);
		add(407);
		add(561);
		add(689);
		add(727);
		add(754);
		add(772);
		add(786);
		add(813);
		add(850);
		add(863);
		add(904);
		add(927);
		add(941);
		add(954);
		// Georgia
		add(229);
		add(404);
		add(470);
		add(478);
		add(678);
		add(706);
		add(762);
		add(770);
		add(912);
		// Guam
		add(671);
		// Hawaii
		add(808);
		// Iowa
		add(319);
		add(515);
		add(563);
		add(641);
		add(712);
		// Idaho
		add(208);
		// Illinois
		add(217);
		add(224);
		add(309);
		add(312);
		add(331);
		add(464);
		add(618);
		add(630);
		add(708);
		add(773);
		add(779);
		add(815);
		add(847);
		add(872);
		// Indiana
		add(219);
		add(260);
		add(317);
		add(574);
		add(765);
		add(812);
		// Kansas
		add(316);
		add(620);
		add(785);
		add(913);
		// Kentucky
		add(270);
		add(502);
		add(606);
		add(859);
		// Louisiana
		add(225);
		add(318);
		add(337);
		add(504);
		add(985);
		// Massachusetts
		add(339);
		add(351);
		add(413);
		add(508);
		add(617);
		add(774);
		add(781);
		add(857);
		add(978);
		// Maryland
		add(240);
		add(301);
		add(410);
		add(443);
		// Maine
		add(207);
		// Michigan
		add(231);
		add(248);
		add(269);
		add(278);
		add(313);
		add(517);
		add(586);
		add(616);
		add(679);
		add(734);
		add(810);
		add(906);
		add(947);
		add(989);
		// Minnesota
		add(218);
		add(320);
		add(507);
		add(612);
		add(651);
		add(763);
		add(952);
		// Missouri
		add(314);
		add(417);
		add(557);
		add(573);
		add(636);
		add(660);
		add(816);
		add(975);
		// Northern Mariana Islands
		add(670);
		// Mississippi
		add(228);
		add(601);
		add(662);
		add(769);
		// Montana
		add(406);
		// North Carolina
		add(252);
		add(336);
		add(704);
		add(828);
		add(910);
		add(919);
		add(980);
		add(984);
		// North Dakota
		add(701);
		// Nebraska
		add(308);
		add(402);
		// New Hampshire
		add(603);
		// New Jersey
		add(201);
		add(551);
		add(609);
		add(732);
		add(848);
		add(856);
		add(862);
		add(908);
		add(973);
		// New Mexico
		add(505);
		add(575);
		add(957);
		// Nevada
		add(702);
		add(725);
		add(775);
		// New York
		add(212);
		add(315);
		add(347);
		add(516);
		add(518);
		add(585);
		add(607);
		add(631);
		add(646);
		add(716);
		add(718);
		add(845);
		add(914);
		add(917);
		add(929);
		// Ohio
		add(216);
		add(220);
		add(234);
		add(283);
		add(330);
		add(380);
		add(419);
		add(440);
		add(513);
		add(567);
		add(614);
		add(740);
		add(937);
		// Oklahoma
		add(405);
		add(539);
		add(580);
		add(918);
		// Oregon
		add(503);
		add(541);
		add(971);
		// Pennsylvania
		add(215);
		add(267);
		add(272);
		add(412);
		add(484);
		add(570);
		add(610);
		add(717);
		add(724);
		add(814);
		add(835);
		add(878);
		// Puerto Rico
		add(787);
		add(939);
		// Rhode Island
		add(401);
		// South Carolina
		add(803);
		add(843);
		add(864);
		// South Dakota
		add(605);
		// Tennessee
		add(423);
		add(615);
		add(629);
		add(731);
		add(865);
		add(901);
		add(931);
		// Texas
		add(210);
		add(214);
		add(254);
		add(281);
		add(325);
		add(361);
		add(409);
		add(430);
		add(432);
		add(469);
		add(512);
		add(682);
		add(713);
		add(737);
		add(806);
		add(817);
		add(830);
		add(832);
		add(903);
		add(915);
		add(936);
		add(940);
		add(956);
		add(972);
		add(979);
		// Utah
		add(385);
		add(435);
		add(801);
		// Virginia
		add(276);
		add(434);
		add(540);
		add(571);
		add(703);
		add(757);
		add(804);
		// VI
		add(340);
		// Vermont
		add(802);
		// Washington
		add(206);
		add(253);
		add(360);
		add(425);
		add(509);
		add(564);
		// Wisconsin
		add(262);
		add(414);
		add(608);
		add(715);
		add(920);
		// West Virginia
		add(304);
		add(681);
		// Wyoming
		add(307);
	}
}
