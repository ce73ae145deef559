/*
 * Defines 248 colour constants, ThemeColor1 to ThemeColor248, each built once by passing a number
 * to Compose's Color(Long) and stored as the long that the Color value class packs. Nothing in the
 * class reads, combines or indexes them, and callers pick one by name. Many constants share an
 * argument, but each is its own field, so editing one never changes another. Because the
 * initialisers are method calls, the fields are not compile-time constants: they are filled when
 * the class is first initialised and are read from here rather than copied into callers.
 */
package app.theme;

import static androidx.compose.ui.graphics.ColorKt.Color;

/**
 * Declared abstract with no constructor of its own, so it cannot be instantiated directly and acts
 * only as a holder for static fields.
 */
public abstract class ThemeColors {
  /**
   * Color(Long) keeps only the low 32 bits of its argument and shifts them into the upper half of
   * the packed long, leaving the lower half zero. For example, an argument of 4294967295 fits in
   * 32 bits, so all of it is kept and the stored long is that number shifted left by 32, which
   * becomes negative in Java's signed long.
   */
  public static final long ThemeColor1 = Color(4278491253L);

  public static final long ThemeColor2 = Color(4279552670L);

  /**
   * ThemeColor3 and ThemeColor4 take the same argument as ThemeColor1, so all three hold equal
   * values while staying separate fields.
   */
  public static final long ThemeColor3 = Color(4278491253L);

  public static final long ThemeColor4 = Color(4278491253L);

  public static final long ThemeColor5 = Color(4294967295L);

  public static final long ThemeColor6 = Color(4294967295L);

  /**
   * ThemeColor7's argument recurs in ThemeColor20 and ThemeColor24, and ThemeColor8's in
   * ThemeColor15, 21, 25 and 47, so a shared colour has to be edited at every such field.
   */
  public static final long ThemeColor7 = Color(4282866023L);

  public static final long ThemeColor8 = Color(4292862951L);

  public static final long ThemeColor9 = Color(1096942185983L);

  /**
   * ThemeColor10 to ThemeColor12 share one argument.
   */
  public static final long ThemeColor10 = Color(4292439551L);

  public static final long ThemeColor11 = Color(4292439551L);

  public static final long ThemeColor12 = Color(4292439551L);

  /**
   * The same argument reappears in ThemeColor26, 28, 32, 56, 58, 60, 145, 149, 157, 160, 162 and
   * 165.
   */
  public static final long ThemeColor13 = Color(4280235333L);

  public static final long ThemeColor14 = Color(4278190080L);

  public static final long ThemeColor15 = Color(4292862951L);

  public static final long ThemeColor16 = Color(4293849076L);

  public static final long ThemeColor17 = Color(4292928744L);

  public static final long ThemeColor18 = Color(1096927962367L);

  public static final long ThemeColor19 = Color(1096944701044L);

  public static final long ThemeColor20 = Color(4282866023L);

  public static final long ThemeColor21 = Color(4292862951L);

  /**
   * ThemeColor22's argument is used again by ThemeColor59 and ThemeColor166.
   */
  public static final long ThemeColor22 = Color(4283986307L);

  public static final long ThemeColor23 = Color(4287144886L);

  public static final long ThemeColor24 = Color(4282866023L);

  public static final long ThemeColor25 = Color(4292862951L);

  public static final long ThemeColor26 = Color(4280235333L);

  public static final long ThemeColor27 = Color(4281354330L);

  public static final long ThemeColor28 = Color(4280235333L);

  public static final long ThemeColor29 = Color(4285565597L);

  public static final long ThemeColor30 = Color(4287144886L);

  public static final long ThemeColor31 = Color(4293783283L);

  public static final long ThemeColor32 = Color(4280235333L);

  public static final long ThemeColor33 = Color(4294243833L);

  public static final long ThemeColor34 = Color(4279180584L);

  /**
   * ThemeColor35 to ThemeColor38 alternate between the arguments of ThemeColor29 and ThemeColor30.
   */
  public static final long ThemeColor35 = Color(4285565597L);

  public static final long ThemeColor36 = Color(4287144886L);

  public static final long ThemeColor37 = Color(4285565597L);

  public static final long ThemeColor38 = Color(4287144886L);

  public static final long ThemeColor39 = Color(4278215935L);

  public static final long ThemeColor40 = Color(4294967295L);

  public static final long ThemeColor41 = Color(4292273151L);

  public static final long ThemeColor42 = Color(4278197054L);

  public static final long ThemeColor43 = Color(4280893006L);

  public static final long ThemeColor44 = Color(4294967295L);

  /**
   * ThemeColor45's argument returns in ThemeColor151, and ThemeColor41, 49 and 53 likewise match
   * ThemeColor147, 155 and 159.
   */
  public static final long ThemeColor45 = Color(4292535033L);

  public static final long ThemeColor46 = Color(4279442475L);

  public static final long ThemeColor47 = Color(4292862951L);

  public static final long ThemeColor48 = Color(4294967295L);

  public static final long ThemeColor49 = Color(4294629629L);

  public static final long ThemeColor50 = Color(4280816430L);

  public static final long ThemeColor51 = Color(4292673536L);

  public static final long ThemeColor52 = Color(4294967295L);

  public static final long ThemeColor53 = Color(4294957782L);

  public static final long ThemeColor54 = Color(4282449922L);

  public static final long ThemeColor55 = Color(4294967295L);

  public static final long ThemeColor56 = Color(4280235333L);

  public static final long ThemeColor57 = Color(4294964965L);

  public static final long ThemeColor58 = Color(4280235333L);

  public static final long ThemeColor59 = Color(4283986307L);

  public static final long ThemeColor60 = Color(4280235333L);

  public static final long ThemeColor61 = Color(1098866271158L);

  public static final long ThemeColor62 = Color(4291086032L);

  public static final long ThemeColor63 = Color(4278190080L);

  /**
   * ThemeColor64 to ThemeColor73 form a run of ten arguments that ThemeColor99 to ThemeColor108
   * repeat in the same order.
   */
  public static final long ThemeColor64 = Color(4281217078L);

  public static final long ThemeColor65 = Color(4293980407L);

  public static final long ThemeColor66 = Color(4289382399L);

  public static final long ThemeColor67 = Color(4292467168L);

  public static final long ThemeColor68 = Color(4294572543L);

  public static final long ThemeColor69 = Color(4294967295L);

  public static final long ThemeColor70 = Color(4294177786L);

  public static final long ThemeColor71 = Color(4293783028L);

  public static final long ThemeColor72 = Color(4293388526L);

  public static final long ThemeColor73 = Color(4293059305L);

  /**
   * From ThemeColor74 to ThemeColor89, every odd-numbered constant takes ThemeColor5's argument,
   * while the even-numbered ones all differ from one another.
   */
  public static final long ThemeColor74 = Color(4280501107L);

  public static final long ThemeColor75 = Color(4294967295L);

  public static final long ThemeColor76 = Color(4283987368L);

  public static final long ThemeColor77 = Color(4294967295L);

  public static final long ThemeColor78 = Color(4282008404L);

  public static final long ThemeColor79 = Color(4294967295L);

  public static final long ThemeColor80 = Color(4285298056L);

  public static final long ThemeColor81 = Color(4294967295L);

  public static final long ThemeColor82 = Color(4283578968L);

  public static final long ThemeColor83 = Color(4294967295L);

  public static final long ThemeColor84 = Color(4287064972L);

  public static final long ThemeColor85 = Color(4294967295L);

  public static final long ThemeColor86 = Color(4287365129L);

  public static final long ThemeColor87 = Color(4294967295L);

  public static final long ThemeColor88 = Color(4292490286L);

  public static final long ThemeColor89 = Color(4294967295L);

  /**
   * ThemeColor90 to ThemeColor93 alternate between two arguments, and ThemeColor125 to
   * ThemeColor127 repeat the first three of them.
   */
  public static final long ThemeColor90 = Color(4294572543L);

  public static final long ThemeColor91 = Color(4279835680L);

  public static final long ThemeColor92 = Color(4294572543L);

  public static final long ThemeColor93 = Color(4279835680L);

  public static final long ThemeColor94 = Color(4292928236L);

  public static final long ThemeColor95 = Color(4282401610L);

  public static final long ThemeColor96 = Color(4284243815L);

  public static final long ThemeColor97 = Color(4286085763L);

  public static final long ThemeColor98 = Color(4278190080L);

  /**
   * This starts the repeat of the ThemeColor64 run, so a change meant for both runs has to be made
   * in both places.
   */
  public static final long ThemeColor99 = Color(4281217078L);

  public static final long ThemeColor100 = Color(4293980407L);

  public static final long ThemeColor101 = Color(4289382399L);

  public static final long ThemeColor102 = Color(4292467168L);

  public static final long ThemeColor103 = Color(4294572543L);

  public static final long ThemeColor104 = Color(4294967295L);

  public static final long ThemeColor105 = Color(4294177786L);

  public static final long ThemeColor106 = Color(4293783028L);

  public static final long ThemeColor107 = Color(4293388526L);

  public static final long ThemeColor108 = Color(4293059305L);

  /**
   * ThemeColor109 to ThemeColor124 follow the alternating layout of ThemeColor74 to ThemeColor89,
   * with the even-numbered ones taking ThemeColor5's argument. ThemeColor111, 115, 119 and 123
   * match ThemeColor74, 78, 82 and 86.
   */
  public static final long ThemeColor109 = Color(4278198602L);

  public static final long ThemeColor110 = Color(4294967295L);

  public static final long ThemeColor111 = Color(4280501107L);

  public static final long ThemeColor112 = Color(4294967295L);

  public static final long ThemeColor113 = Color(4279837234L);

  public static final long ThemeColor114 = Color(4294967295L);

  public static final long ThemeColor115 = Color(4282008404L);

  public static final long ThemeColor116 = Color(4294967295L);

  public static final long ThemeColor117 = Color(4281342517L);

  public static final long ThemeColor118 = Color(4294967295L);

  public static final long ThemeColor119 = Color(4283578968L);

  public static final long ThemeColor120 = Color(4294967295L);

  public static final long ThemeColor121 = Color(4283301890L);

  public static final long ThemeColor122 = Color(4294967295L);

  public static final long ThemeColor123 = Color(4287365129L);

  public static final long ThemeColor124 = Color(4294967295L);

  public static final long ThemeColor125 = Color(4294572543L);

  public static final long ThemeColor126 = Color(4279835680L);

  public static final long ThemeColor127 = Color(4294572543L);

  public static final long ThemeColor128 = Color(4278190080L);

  public static final long ThemeColor129 = Color(4292928236L);

  public static final long ThemeColor130 = Color(4280362027L);

  /**
   * ThemeColor131 and ThemeColor132 share ThemeColor95's argument, and ThemeColor129 shares
   * ThemeColor94's.
   */
  public static final long ThemeColor131 = Color(4282401610L);

  public static final long ThemeColor132 = Color(4282401610L);

  public static final long ThemeColor133 = Color(4278190080L);

  /**
   * ThemeColor134 to ThemeColor143 line up with ThemeColor64 to ThemeColor73, except that
   * ThemeColor135 and ThemeColor136 take different arguments.
   */
  public static final long ThemeColor134 = Color(4281217078L);

  public static final long ThemeColor135 = Color(4294967295L);

  public static final long ThemeColor136 = Color(4293258495L);

  public static final long ThemeColor137 = Color(4292467168L);

  public static final long ThemeColor138 = Color(4294572543L);

  public static final long ThemeColor139 = Color(4294967295L);

  public static final long ThemeColor140 = Color(4294177786L);

  public static final long ThemeColor141 = Color(4293783028L);

  public static final long ThemeColor142 = Color(4293388526L);

  public static final long ThemeColor143 = Color(4293059305L);

  public static final long ThemeColor144 = Color(4294954612L);

  public static final long ThemeColor145 = Color(4280235333L);

  public static final long ThemeColor146 = Color(4280829815L);

  public static final long ThemeColor147 = Color(4292273151L);

  public static final long ThemeColor148 = Color(4294967295L);

  public static final long ThemeColor149 = Color(4280235333L);

  public static final long ThemeColor150 = Color(4282271577L);

  public static final long ThemeColor151 = Color(4292535033L);

  public static final long ThemeColor152 = Color(4282010971L);

  public static final long ThemeColor153 = Color(4282329156L);

  public static final long ThemeColor154 = Color(4283907676L);

  public static final long ThemeColor155 = Color(4294629629L);

  public static final long ThemeColor156 = Color(4294936733L);

  public static final long ThemeColor157 = Color(4280235333L);

  public static final long ThemeColor158 = Color(4287823882L);

  public static final long ThemeColor159 = Color(4294957782L);

  public static final long ThemeColor160 = Color(4280235333L);

  public static final long ThemeColor161 = Color(4294704125L);

  public static final long ThemeColor162 = Color(4280235333L);

  public static final long ThemeColor163 = Color(4294967295L);

  public static final long ThemeColor164 = Color(4294967295L);

  public static final long ThemeColor165 = Color(4280235333L);

  public static final long ThemeColor166 = Color(4283986307L);

  public static final long ThemeColor167 = Color(4282664782L);

  public static final long ThemeColor168 = Color(4278190080L);

  public static final long ThemeColor169 = Color(4293059305L);

  public static final long ThemeColor170 = Color(4281217078L);

  public static final long ThemeColor171 = Color(4282474385L);

  /**
   * ThemeColor172 to ThemeColor178 form a run of seven arguments that ThemeColor207 to
   * ThemeColor213 and ThemeColor242 to ThemeColor248 repeat in the same order.
   */
  public static final long ThemeColor172 = Color(4279309080L);

  public static final long ThemeColor173 = Color(4281809214L);

  public static final long ThemeColor174 = Color(4278980115L);

  public static final long ThemeColor175 = Color(4279835680L);

  public static final long ThemeColor176 = Color(4280098852L);

  public static final long ThemeColor177 = Color(4280822319L);

  public static final long ThemeColor178 = Color(4281546042L);

  /**
   * ThemeColor179, 183, 187 and 191 share their arguments with ThemeColor216, 220, 224 and 228.
   */
  public static final long ThemeColor179 = Color(4289842175L);

  public static final long ThemeColor180 = Color(4278195764L);

  public static final long ThemeColor181 = Color(4285829575L);

  /**
   * ThemeColor182, 186, 190 and 194 all take ThemeColor14's argument.
   */
  public static final long ThemeColor182 = Color(4278190080L);

  public static final long ThemeColor183 = Color(4290956256L);

  public static final long ThemeColor184 = Color(4279047718L);

  public static final long ThemeColor185 = Color(4287140261L);

  public static final long ThemeColor186 = Color(4278190080L);

  public static final long ThemeColor187 = Color(4292985061L);

  public static final long ThemeColor188 = Color(4280487465L);

  public static final long ThemeColor189 = Color(4288972713L);

  public static final long ThemeColor190 = Color(4278190080L);

  public static final long ThemeColor191 = Color(4294949553L);

  public static final long ThemeColor192 = Color(4281794561L);

  public static final long ThemeColor193 = Color(4294923337L);

  public static final long ThemeColor194 = Color(4278190080L);

  /**
   * ThemeColor195 to ThemeColor197 reuse arguments from ThemeColor172 and ThemeColor73, and
   * ThemeColor230 to ThemeColor232 repeat the same three in order.
   */
  public static final long ThemeColor195 = Color(4279309080L);

  public static final long ThemeColor196 = Color(4293059305L);

  public static final long ThemeColor197 = Color(4279309080L);

  public static final long ThemeColor198 = Color(4294703871L);

  public static final long ThemeColor199 = Color(4282664782L);

  /**
   * ThemeColor200's argument is used again by ThemeColor236 and ThemeColor237.
   */
  public static final long ThemeColor200 = Color(4291349204L);

  public static final long ThemeColor201 = Color(4288717740L);

  public static final long ThemeColor202 = Color(4286612364L);

  public static final long ThemeColor203 = Color(4278190080L);

  public static final long ThemeColor204 = Color(4293059305L);

  public static final long ThemeColor205 = Color(4280822319L);

  public static final long ThemeColor206 = Color(4280895608L);

  public static final long ThemeColor207 = Color(4279309080L);

  public static final long ThemeColor208 = Color(4281809214L);

  public static final long ThemeColor209 = Color(4278980115L);

  public static final long ThemeColor210 = Color(4279835680L);

  public static final long ThemeColor211 = Color(4280098852L);

  public static final long ThemeColor212 = Color(4280822319L);

  public static final long ThemeColor213 = Color(4281546042L);

  public static final long ThemeColor214 = Color(4294703871L);

  /**
   * From ThemeColor215 to ThemeColor229, every odd-numbered constant takes ThemeColor14's
   * argument, interleaved with even-numbered ones that all differ.
   */
  public static final long ThemeColor215 = Color(4278190080L);

  public static final long ThemeColor216 = Color(4289842175L);

  public static final long ThemeColor217 = Color(4278190080L);

  public static final long ThemeColor218 = Color(4294703871L);

  public static final long ThemeColor219 = Color(4278190080L);

  public static final long ThemeColor220 = Color(4290956256L);

  public static final long ThemeColor221 = Color(4278190080L);

  public static final long ThemeColor222 = Color(4294965754L);

  public static final long ThemeColor223 = Color(4278190080L);

  public static final long ThemeColor224 = Color(4292985061L);

  public static final long ThemeColor225 = Color(4278190080L);

  public static final long ThemeColor226 = Color(4294965753L);

  public static final long ThemeColor227 = Color(4278190080L);

  public static final long ThemeColor228 = Color(4294949553L);

  public static final long ThemeColor229 = Color(4278190080L);

  public static final long ThemeColor230 = Color(4279309080L);

  public static final long ThemeColor231 = Color(4293059305L);

  public static final long ThemeColor232 = Color(4279309080L);

  public static final long ThemeColor233 = Color(4294967295L);

  public static final long ThemeColor234 = Color(4282664782L);

  public static final long ThemeColor235 = Color(4294703871L);

  public static final long ThemeColor236 = Color(4291349204L);

  public static final long ThemeColor237 = Color(4291349204L);

  public static final long ThemeColor238 = Color(4278190080L);

  public static final long ThemeColor239 = Color(4293059305L);

  public static final long ThemeColor240 = Color(4278190080L);

  public static final long ThemeColor241 = Color(4278200665L);

  /**
   * This opens the third copy of the seven-argument run.
   */
  public static final long ThemeColor242 = Color(4279309080L);

  public static final long ThemeColor243 = Color(4281809214L);

  public static final long ThemeColor244 = Color(4278980115L);

  public static final long ThemeColor245 = Color(4279835680L);

  public static final long ThemeColor246 = Color(4280098852L);

  public static final long ThemeColor247 = Color(4280822319L);

  /**
   * Each initialiser depends only on its own literal, so appending a constant or reordering these
   * declarations changes no other field's value.
   */
  public static final long ThemeColor248 = Color(4281546042L);
}
