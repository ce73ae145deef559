"""Rewrites an unpacked AAR's res folder into what Debian's aapt (aapt1) reads:
<id name="x"/> becomes <item type="id" name="x"/>; a format on a framework attr is dropped; a
fraction dimen is written as an item; aapt2 macros are inlined where they are used and removed;
a file's reference to an id that no file declares becomes a declaration (@+id); folders for
framework versions past Android 10, which framework-res.apk is, are dropped, and so are the
framework attrs that it lacks (android:lStar): fixres.py --r then points each such styleable
index in the generated R.java at the library's own attr of the same name.
Usage: fixres.py RES_DIR FRAMEWORK_ATTRS DROPPED_ATTRS | fixres.py --r R_DIR DROPPED_ATTRS"""
import os, re, shutil, sys

def fix_res(root, framework_attrs, dropped):
    known = set(open(framework_attrs).read().split())
    gone = set()
    for d in os.listdir(root):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(root, d))
    files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".xml")]
    macros = {}
    for path in files:
        if "/values" in path:
            for name, body in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path).read()):
                macros[name] = body.strip()
    for path in files:
        text = open(path).read()
        new = text
        if "/values" in path:
            new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                         lambda m: m.group(0) if m.group(1) in known else gone.add(m.group(1)) or '', new)
        else:
            new = new.replace('"@id/', '"@+id/')
        for _ in range(10):
            if "@macro/" not in new:
                break
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(path, "w").write(new)
    with open(dropped, "a") as out:
        out.write("".join(name + "\n" for name in sorted(gone)))

def fix_r(root, dropped):
    names = "|".join(sorted(set(open(dropped).read().split()))) or "(?!)"
    for d, _, fs in os.walk(root):
        for path in [os.path.join(d, f) for f in fs]:
            text = open(path).read()
            fields = dict(re.findall(r'public static (?:final )?int (\w+) ?= ?(\d+);', text))
            adds = ["        public static final int %s_android_%s = %s;\n" % (m.group(1), m.group(2), value)
                    for name, value in fields.items()
                    for m in [re.match(r'(\w+)_(%s)$' % names, name)]
                    if m and m.group(1) + "_android_" + m.group(2) not in fields]
            if adds:
                text = text.replace("public static final class styleable {\n",
                                    "public static final class styleable {\n" + "".join(adds), 1)
                open(path, "w").write(text)

if sys.argv[1] == "--r":
    fix_r(sys.argv[2], sys.argv[3])
else:
    fix_res(sys.argv[1], sys.argv[2], sys.argv[3])
